/**
 * Stand-in for the server's federation service: an object's federation identifier is stored apart
 * from it, and found by the object or by its text.
 */
package wt.ufid;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTReference;
import wt.fc.collections.WTKeyedHashMap;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class FederatableService {

    /** Deletes the stored identifier of the object, leaving the object as it is. */
    public void deleteUfid(Federatable object) throws WTException {
        Ufid ufid = getUfid(object);
        if (ufid != null) {
            PersistenceHelper.manager.delete(ufid);
        }
    }

    /** Stores the identifier set on the object, unless it is stored already. */
    public void storeUfidIfNecessary(Federatable object) throws WTException {
        Ufid ufid = object.getFederatableInfo().getUfid();
        if (ufid != null && !PersistenceHelper.isPersistent(ufid)) {
            ufid.setObject(object);
            PersistenceHelper.manager.store(ufid);
        }
    }

    /** The stored identifier of the object; null if none. */
    public Ufid getUfid(Federatable object) throws WTException {
        QuerySpec spec = new QuerySpec(Ufid.class);
        spec.appendWhere(new SearchCondition(Ufid.class, "objectReference.key", SearchCondition.EQUAL,
                PersistenceHelper.getObjectIdentifier(object)), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        return result.hasMoreElements() ? (Ufid) result.nextElement() : null;
    }

    /** The object whose stored identifier has that text ("value@repository"); null if none. */
    public RemoteObjectId getRemoteObjectId(String ufid) throws WTException {
        for (QueryResult result = PersistenceHelper.manager.find(new QuerySpec(Ufid.class)); result.hasMoreElements();) {
            Ufid stored = (Ufid) result.nextElement();
            if (stored.toString().equals(ufid)) {
                return new RemoteObjectId(stored.getObjectReference());
            }
        }
        return null;
    }

    /** Sets each object's identifier (the map's value for it) and stores it. */
    public void assignAndStoreUfid(WTKeyedHashMap ufids) throws WTException {
        for (Object key : ufids.keySet()) {
            Federatable object = (Federatable) ((WTReference) key).getObject();
            object.getFederatableInfo().setUfid((Ufid) ufids.get(key));
            storeUfidIfNecessary(object);
        }
    }
}
