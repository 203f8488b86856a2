/** Stand-in for the server-side session service: whether the session enforces access. */
package wt.session;

public class SessionServerManager {

    public boolean isAccessEnforced() {
        return SessionContext.getContext().isAccessEnforced();
    }

    /** Sets whether access is enforced in the current session; returns the previous setting. */
    public boolean setAccessEnforced(boolean enforced) {
        SessionContext context = SessionContext.getContext();
        boolean previous = context.isAccessEnforced();
        context.setAccessEnforced(enforced);
        return previous;
    }
}
