/** Stand-in for the server-side persistence service, over the same datastore. */
package wt.fc;

import wt.pds.StatementSpec;
import wt.util.WTException;

public class PersistenceServerManager {

    /** The object as stored. */
    public Persistable restore(Persistable object) throws WTException {
        return PersistenceHelper.manager.refresh(object);
    }

    /** The object as stored; the flags (locking, inflating) change nothing in the stand-in. */
    public Persistable restore(Persistable object, boolean lock, boolean inflate, boolean checkAccess,
            boolean refresh) throws WTException {
        return restore(object);
    }

    /** The stored object of the identifier. */
    public Persistable restore(ObjectIdentifier oid) throws WTException {
        Persistable object = PersistenceHelper.manager.lookup(oid);
        if (object == null) {
            throw new ObjectNoLongerExistsException(oid + " is not stored");
        }
        return object;
    }

    public Persistable update(Persistable object) throws WTException {
        return PersistenceHelper.manager.modify(object);
    }

    public Persistable update(Persistable object, boolean changeModifyStamp) throws WTException {
        return update(object);
    }

    public void remove(Persistable object) throws WTException {
        PersistenceHelper.manager.delete(object);
    }

    public QueryResult query(StatementSpec spec) throws WTException {
        return PersistenceHelper.manager.find(spec);
    }
}
