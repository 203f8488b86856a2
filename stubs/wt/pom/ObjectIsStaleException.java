/** Stand-in for the server's exception for an object changed since it was read. */
package wt.pom;

import wt.util.WTException;

public class ObjectIsStaleException extends WTException {

    public ObjectIsStaleException(String message) {
        super(message);
    }
}
