/** Stand-in for the server's exception for storing an object that equals a stored one. */
package wt.pom;

public class UniquenessException extends PersistenceException {

    public UniquenessException(String message) {
        super(message);
    }
}
