/** Stand-in for the server's session context: the principal of the current session and whether it enforces access. */
package wt.session;

import wt.org.WTPrincipal;

public class SessionContext {

    private static volatile SessionContext current = new SessionContext();

    private WTPrincipal principal;
    private boolean accessEnforced = true;

    public static SessionContext getContext() {
        return current;
    }

    /** Makes a new, empty context the current one; returns the one it replaces. */
    public static SessionContext newContext() {
        SessionContext previous = current;
        current = new SessionContext();
        return previous;
    }

    public static void setContext(SessionContext context) {
        current = context;
    }

    WTPrincipal getPrincipal() {
        return principal;
    }

    void setPrincipal(WTPrincipal principal) {
        this.principal = principal;
    }

    boolean isAccessEnforced() {
        return accessEnforced;
    }

    void setAccessEnforced(boolean accessEnforced) {
        this.accessEnforced = accessEnforced;
    }
}
