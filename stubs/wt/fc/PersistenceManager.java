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

import wt.access.AccessControlHelper;
import wt.fc.collections.WTCollection;
import wt.fc.jmx.DatastoreMonitor;
import wt.pds.PartialResultException;
import wt.pds.StatementSpec;
import wt.query.QuerySpec;
import wt.util.WTException;
import wt.vc.ControlBranch;
import wt.vc.Iterated;

public class PersistenceManager {

    private final Map<ObjectIdentifier, Persistable> objects = new LinkedHashMap<>();
    private long nextId = 1;

    public synchronized Persistable store(Persistable object) throws WTException {
        if (object.getPersistInfo().isPersisted()) {
            throw new WTException(object + " is already stored");
        }
        if (object instanceof WTObject) {
            ((WTObject) object).beforeStore();
        }
        AccessControlHelper.manager.beforePersist(List.of(object), false);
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

    /** Stores the new objects of the collection and modifies the others together; returns the collection. */
    public WTCollection save(WTCollection objects) throws WTException {
        List<Persistable> stored = new ArrayList<>();
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            Persistable object = (Persistable) i.next();
            if (object.getPersistInfo().isPersisted()) {
                stored.add(object);
            } else {
                store(object);
            }
        }
        modify(stored);
        return objects;
    }

    public Persistable save(Persistable object) throws WTException {
        return object.getPersistInfo().isPersisted() ? modify(object) : store(object);
    }

    public Persistable modify(Persistable object) throws WTException {
        modify(List.of(object));
        return object;
    }

    /** Modifies stored objects together: the security-label hook sees them as one change. */
    private synchronized void modify(List<Persistable> objects) throws WTException {
        List<Persistable> stored = new ArrayList<>();
        for (Persistable object : objects) {
            stored.add(stored(object));
        }
        AccessControlHelper.manager.beforePersist(stored, true);
        for (Persistable object : stored) {
            object.getPersistInfo().modified();
        }
    }

    public Persistable refresh(Persistable object) throws WTException {
        return stored(object);
    }

    /** The stand-in keeps objects by reference, so there is nothing to re-read whether inflated or not. */
    public Persistable refresh(Persistable object, boolean fullRefresh) throws WTException {
        return refresh(object);
    }

    /** Removes the object, the links to it and, for a master, its iterations and branches; a master goes with its last iteration. */
    public synchronized Persistable delete(Persistable object) throws WTException {
        Persistable stored = stored(object);
        objects.remove(stored.getPersistInfo().getObjectIdentifier());
        object.getPersistInfo().deleted();
        if (stored instanceof WTObject) {
            ((WTObject) stored).afterDelete();
        }
        for (Persistable other : new ArrayList<>(objects.values())) {
            boolean link = other instanceof BinaryLink
                    && (((BinaryLink) other).getRoleAObject() == stored || ((BinaryLink) other).getRoleBObject() == stored);
            boolean ofMaster = other instanceof Iterated && ((Iterated) other).getMaster() == stored
                    || other instanceof ControlBranch && ((ControlBranch) other).getMaster() == stored;
            if ((link || ofMaster)
                    && other.getPersistInfo().isPersisted()) {
                delete(other);
            }
        }
        Persistable master = stored instanceof Iterated ? ((Iterated) stored).getMaster() : null;
        if (master != null && master.getPersistInfo().isPersisted() && objects.values().stream()
                .noneMatch(other -> other instanceof Iterated && ((Iterated) other).getMaster() == master)) {
            delete(master);
        }
        return object;
    }

    public void delete(WTCollection objects) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            delete((Persistable) i.next());
        }
    }

    /** The rows of the query; past a query limit, a PartialResultException holds the first rows. */
    public QueryResult find(StatementSpec spec) throws WTException {
        long start = System.nanoTime();
        List<Persistable> all;
        synchronized (this) {
            all = new ArrayList<>(objects.values());
        }
        List<Object> rows = spec.evaluate(all);
        DatastoreMonitor.queryRan(System.nanoTime() - start);
        int limit = spec instanceof QuerySpec ? ((QuerySpec) spec).getQueryLimit() : 0;
        if (limit > 0 && rows.size() > limit) {
            throw new PartialResultException(new QueryResult(rows.subList(0, limit)));
        }
        return new QueryResult(rows);
    }

    /**
     * Adds the objects the query finds to the collection; a row may be the object, an array that
     * starts with it, or the class name and id of one. Returns the collection.
     */
    public WTCollection find(StatementSpec spec, WTCollection collection) throws WTException {
        QueryResult result = find(spec);
        while (result.hasMoreElements()) {
            Object row = result.nextElement();
            Object first = row instanceof Object[] ? ((Object[]) row)[0] : row;
            if (first instanceof String) {
                Number id = (Number) ((Object[]) row)[1];
                first = ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier((String) first, id.longValue()));
            }
            collection.add(first);
        }
        return collection;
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
