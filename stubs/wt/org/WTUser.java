/** Stand-in for the server's user: a principal with personal attributes and directory attributes (the password among them). */
package wt.org;

import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTUser extends WTPrincipal {

    private String authenticationName;
    private String eMail;
    private String organizationName;
    private String fullName;
    private String surname;
    private String last;
    private String telephoneNumber;
    private String faxNumber;
    private String mobilePhoneNumber;
    private Locale locale;
    private String postalAddress;
    private URL webSite;
    private AttributeHolder attributes = new AttributeHolder();

    public void setAttributes(AttributeHolder attributes) throws WTPropertyVetoException {
        this.attributes = attributes;
    }

    /** A user without an entry yet; creating it places the entry in the exchange container's context. */
    public static WTUser newWTUser(String name) throws WTException {
        WTUser user = new WTUser();
        user.setEntry(name, null, null);
        return user;
    }

    public static WTUser newWTUser(String name, DirectoryContextProvider context) throws WTException {
        WTUser user = new WTUser();
        user.setEntry(name, null, null);
        user.place(context);
        return user;
    }

    /** References to the groups the user is a direct member of. */
    public Enumeration parentGroups() throws WTException {
        return OrganizationServicesHelper.manager.parentGroups(this);
    }

    @Override
    String namingAttribute() {
        return "uid";
    }

    public String getAuthenticationName() {
        return authenticationName;
    }

    public void setAuthenticationName(String authenticationName) throws WTPropertyVetoException {
        this.authenticationName = authenticationName;
    }

    public String getEMail() {
        return eMail;
    }

    public void setEMail(String eMail) throws WTPropertyVetoException {
        this.eMail = eMail;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) throws WTPropertyVetoException {
        this.organizationName = organizationName;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) throws WTPropertyVetoException {
        this.fullName = fullName;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) throws WTPropertyVetoException {
        this.surname = surname;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) throws WTPropertyVetoException {
        this.last = last;
    }

    public String getTelephoneNumber() {
        return telephoneNumber;
    }

    public void setTelephoneNumber(String telephoneNumber) throws WTPropertyVetoException {
        this.telephoneNumber = telephoneNumber;
    }

    public String getFaxNumber() {
        return faxNumber;
    }

    public void setFaxNumber(String faxNumber) throws WTPropertyVetoException {
        this.faxNumber = faxNumber;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) throws WTPropertyVetoException {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) throws WTPropertyVetoException {
        this.locale = locale;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) throws WTPropertyVetoException {
        this.postalAddress = postalAddress;
    }

    public URL getWebSite() {
        return webSite;
    }

    public void setWebSite(URL webSite) throws WTPropertyVetoException {
        this.webSite = webSite;
    }

    public AttributeHolder getAttributes() {
        return attributes;
    }
}
