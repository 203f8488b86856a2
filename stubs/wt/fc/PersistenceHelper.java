/** Stand-in for the server's persistence helper. */
package wt.fc;

import wt.inf.container.SeedData;

/**
 * In this stub, loading the class seeds the in-memory datastore through SeedData.
 */
public class PersistenceHelper {

    public static final PersistenceManager manager = new PersistenceManager();

    static {
        SeedData.ensure();
    }

    public static boolean isPersistent(Object object) {
        return object instanceof Persistable && ((Persistable) object).getPersistInfo().isPersisted();
    }

    public static ObjectIdentifier getObjectIdentifier(Persistable object) {
        return object.getPersistInfo().getObjectIdentifier();
    }
}
