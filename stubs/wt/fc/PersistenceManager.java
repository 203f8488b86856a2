/**
 * Stand-in for the server's persistence service: the one in-memory datastore. Stored objects are
 * kept by reference under their identifier; every look-up and query counts on the current thread.
 */
package wt.fc;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wt.fc.collections.WTCollection;
import wt.fc.jmx.DatastoreMonitor;
import wt.pds.StatementSpec;
import wt.util.WTException;

public class PersistenceManager {

    private final Map<ObjectIdentifier, Persistable> objects = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized Persistable store(Persistable object) throws WTException {
        if (object.getPersistInfo().isPersisted()) {
            throw new WTException(object + " is already stored");
        }
        ObjectIdentifier oid = ObjectIdentifier.newObjectIdentifier(object.getClass(), nextId++);
        object.getPersistInfo().stored(oid);
        objects.put(oid, object);
        return object;
    }

    /** Stores each object of the collection; returns the collection. */
    public WTCollection store(WTCollection objects) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            store((Persistable) i.next());
        }
        return objects;
    }

    public Persistable save(Persistable object) throws WTException {
        return object.getPersistInfo().isPersisted() ? modify(object) : store(object);
    }

    public synchronized Persistable modify(Persistable object) throws WTException {
        stored(object).getPersistInfo().modified();
        return object;
    }

    public Persistable refresh(Persistable object) throws WTException {
        return stored(object);
    }

    public synchronized void delete(Persistable object) throws WTException {
        objects.remove(stored(object).getPersistInfo().getObjectIdentifier());
        object.getPersistInfo().deleted();
    }

    public void delete(WTCollection objects) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            delete((Persistable) i.next());
        }
    }

    public QueryResult find(StatementSpec spec) throws WTException {
        long start = System.nanoTime();
        List<Persistable> all;
        synchronized (this) {
            all = new ArrayList<>(objects.values());
        }
        QueryResult result = new QueryResult(spec.evaluate(all));
        DatastoreMonitor.queryRan(System.nanoTime() - start);
        return result;
    }

    /** The stored object of the identifier, or null; one query. */
    synchronized Persistable lookup(ObjectIdentifier oid) {
        long start = System.nanoTime();
        Persistable object = objects.get(oid);
        DatastoreMonitor.queryRan(System.nanoTime() - start);
        return object;
    }

    private Persistable stored(Persistable object) throws ObjectNoLongerExistsException {
        ObjectIdentifier oid = object.getPersistInfo().getObjectIdentifier();
        Persistable stored = oid == null ? null : lookup(oid);
        if (stored == null) {
            throw new ObjectNoLongerExistsException(object.getClass().getName() + " " + oid + " is not stored");
        }
        return stored;
    }
}
