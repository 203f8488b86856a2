/** Stand-in for the server's lock service: who holds the lock of each object. */
package wt.locks;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import wt.fc.PersistenceHelper;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class LockService {

    final Map<Lockable, WTPrincipalReference> lockers = Collections.synchronizedMap(new WeakHashMap<>());

    /** Locks the stored object for the principal; it must not be locked. */
    public Lockable lock(Lockable lockable, WTPrincipalReference locker) throws WTException {
        PersistenceHelper.manager.refresh(lockable);
        if (lockers.putIfAbsent(lockable, locker) != null) {
            throw new LockException(lockable + " is locked by " + lockers.get(lockable).getName());
        }
        return (Lockable) PersistenceHelper.manager.modify(lockable);
    }

    public Lockable unlock(Lockable lockable) throws WTException {
        if (lockers.remove(lockable) == null) {
            throw new LockException(lockable + " is not locked");
        }
        return (Lockable) PersistenceHelper.manager.modify(lockable);
    }
}
