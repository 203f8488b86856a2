/** Stand-in for the server's exception of a store the datastore refuses, such as a duplicate number. */
package wt.pom;

import wt.util.WTException;

public class PersistenceException extends WTException {

    public PersistenceException(String message) {
        super(message);
    }
}
