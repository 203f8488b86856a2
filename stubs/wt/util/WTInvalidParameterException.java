/** Stand-in for the server's exception for an argument it cannot take. */
package wt.util;

public class WTInvalidParameterException extends WTException {

    public WTInvalidParameterException(String message) {
        super(message);
    }
}
