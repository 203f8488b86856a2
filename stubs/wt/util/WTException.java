/** Stand-in for the server's checked exception. */
package wt.util;

public class WTException extends Exception {

    public WTException(String message) {
        super(message);
    }

    public WTException(Throwable cause) {
        super(cause);
    }

    public Throwable getNestedThrowable() {
        return getCause();
    }
}
