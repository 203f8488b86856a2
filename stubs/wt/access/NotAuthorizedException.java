/** Stand-in for the server's exception of an access that is not allowed. */
package wt.access;

import wt.util.WTException;

public class NotAuthorizedException extends WTException {

    public NotAuthorizedException(String message) {
        super(message);
    }
}
