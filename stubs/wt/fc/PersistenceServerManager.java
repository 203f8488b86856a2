/** Stand-in for the server-side persistence service, over the same datastore. */
package wt.fc;

import wt.util.WTException;

public class PersistenceServerManager {

    /** The object as stored. */
    public Persistable restore(Persistable object) throws WTException {
        return PersistenceHelper.manager.refresh(object);
    }
}
