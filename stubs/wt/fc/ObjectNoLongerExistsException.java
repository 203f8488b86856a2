/** Stand-in for the server's exception for an object that is not (or no longer) stored. */
package wt.fc;

import wt.util.WTException;

public class ObjectNoLongerExistsException extends WTException {

    public ObjectNoLongerExistsException(String message) {
        super(message);
    }
}
