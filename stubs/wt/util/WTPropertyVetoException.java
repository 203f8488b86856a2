/** Stand-in for the server's exception for a refused property value. */
package wt.util;

public class WTPropertyVetoException extends WTException {

    public WTPropertyVetoException(String message) {
        super(message);
    }
}
