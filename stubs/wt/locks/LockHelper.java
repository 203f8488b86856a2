/** Stand-in for the server's lock helper. */
package wt.locks;

import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class LockHelper {

    public static final LockService service = new LockService();

    public static boolean isLocked(Lockable lockable) throws WTException {
        return getLocker(lockable) != null;
    }

    /** Who holds the lock; null if nobody does. */
    public static WTPrincipalReference getLocker(Lockable lockable) throws WTException {
        return service.lockers.get(lockable);
    }
}
