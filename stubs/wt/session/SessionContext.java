/** Stand-in for the server's session context: the principal of the current session. */
package wt.session;

import wt.org.WTPrincipal;

public class SessionContext {

    private static volatile SessionContext current = new SessionContext();

    private WTPrincipal principal;

    public static SessionContext getContext() {
        return current;
    }

    WTPrincipal getPrincipal() {
        return principal;
    }

    void setPrincipal(WTPrincipal principal) {
        this.principal = principal;
    }
}
