/** Stand-in for the server's session service: who the current session acts as. */
package wt.session;

import wt.admin.AdministrativeDomainHelper;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class SessionManager {

    public WTPrincipal getPrincipal() throws WTException {
        return SessionContext.getContext().getPrincipal();
    }

    public WTPrincipalReference getPrincipalReference() throws WTException {
        WTPrincipal principal = getPrincipal();
        return principal == null ? null : WTPrincipalReference.newWTPrincipalReference(principal);
    }

    /** Makes the administrator the session's principal. */
    public void setAdministrator() throws WTException {
        setPrincipal(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
    }

    public WTPrincipal getAdministrator() throws WTException {
        return OrganizationServicesHelper.manager.getAuthenticatedUser(AdministrativeDomainHelper.ADMINISTRATOR_NAME);
    }

    /** Makes the user of that name the session's principal, as the server itself may without a password. */
    public void setPrincipal(String name) throws WTException {
        setAuthenticatedPrincipal(name);
    }

    /** Makes the user of that authentication name the session's principal. */
    public void setAuthenticatedPrincipal(String name) throws WTException {
        WTPrincipal user = OrganizationServicesHelper.manager.getAuthenticatedUser(name);
        if (user == null) {
            throw new WTException("No user " + name);
        }
        SessionContext.getContext().setPrincipal(user);
    }
}
