/** Stand-in for the server's reference to a stored object. */
package wt.fc;

public interface WTReference {

    Persistable getObject();

    QueryKey getKey();

    Class<? extends Persistable> getReferencedClass();
}
