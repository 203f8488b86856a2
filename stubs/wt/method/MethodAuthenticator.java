/** Stand-in for the server's method authenticator: checks the method server's credentials against the directory. */
package wt.method;

import wt.federation.PrincipalManager.DirContext;
import wt.org.OrganizationServicesHelper;
import wt.org.WTUser;
import wt.session.SessionHelper;
import wt.util.WTException;

public class MethodAuthenticator {

    private final RemoteMethodServer server;

    MethodAuthenticator(RemoteMethodServer server) {
        this.server = server;
    }

    /**
     * Authenticates the server's user name and password: the user's password attribute must hold
     * the password. The user becomes the session's principal.
     */
    public void init() throws WTException {
        String name = server.getUserName();
        WTUser user = name == null ? null : OrganizationServicesHelper.manager.getAuthenticatedUser(name);
        if (user == null || !user.getAttributes()
                .getValues(DirContext.getMapping(user.getService(), "user.userPassword")).contains(server.getPassword())) {
            throw new WTException("Authentication failed for " + name);
        }
        SessionHelper.manager.setAuthenticatedPrincipal(name);
    }
}
