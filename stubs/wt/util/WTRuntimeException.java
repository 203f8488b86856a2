/** Stand-in for the server's unchecked exception. */
package wt.util;

public class WTRuntimeException extends RuntimeException {

    public WTRuntimeException(String message) {
        super(message);
    }

    public WTRuntimeException(Throwable cause) {
        super(cause);
    }
}
