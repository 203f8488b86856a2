/** Stand-in for the server's exception of a lock that cannot be taken or given up. */
package wt.locks;

import wt.util.WTException;

public class LockException extends WTException {

    public LockException(String message) {
        super(message);
    }
}
