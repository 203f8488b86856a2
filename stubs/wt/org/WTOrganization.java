/** Stand-in for the server's organization: a principal that is also the directory context below its entry. */
package wt.org;

import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTOrganization extends WTPrincipal implements DirectoryContextProvider {

    private transient GenericDirectoryContextProvider context;
    private String internetDomain;

    public static WTOrganization newWTOrganization(String name) throws WTException {
        WTOrganization organization = new WTOrganization();
        organization.setEntry(name, null, null);
        return organization;
    }

    public static WTOrganization newWTOrganization(String name, DirectoryContextProvider context) throws WTException {
        WTOrganization organization = newWTOrganization(name);
        organization.place(context);
        return organization;
    }

    public String getInternetDomain() {
        return internetDomain;
    }

    public void setInternetDomain(String internetDomain) throws WTPropertyVetoException {
        this.internetDomain = internetDomain;
    }

    @Override
    String namingAttribute() {
        return "o";
    }

    private GenericDirectoryContextProvider context() {
        if (context == null) {
            context = new GenericDirectoryContextProvider(new String[] { getService() }, getDn());
        }
        return context;
    }

    @Override
    public String getPrimaryService() {
        return context().getPrimaryService();
    }

    @Override
    public String getCreationBase(String service) {
        return context().getCreationBase(service);
    }

    @Override
    public void setSearchScope(String service, String scope) {
        context().setSearchScope(service, scope);
    }

    @Override
    public void setInternalGroupsSearchCriteria(String[] criteria) {
        context().setInternalGroupsSearchCriteria(criteria);
    }

    /** Its own entry, and the entries in scope below it. */
    @Override
    public boolean inScope(WTPrincipal principal) {
        return getDn().equalsIgnoreCase(principal.getDn()) || context().inScope(principal);
    }
}
