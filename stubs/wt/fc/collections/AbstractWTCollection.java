/** Stand-in base of the server's collections: references kept in a backing collection. */
package wt.fc.collections;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import wt.fc.Persistable;
import wt.fc.QueryKey;
import wt.fc.WTReference;
import wt.util.WTException;

/**
 * deflate has an empty body in this stub, so references keep their objects, whereas the server's
 * collection drops the objects from its references and keeps only their keys.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
abstract class AbstractWTCollection extends AbstractCollection implements WTCollection {

    final int keyType;
    private final Collection<WTReference> references;

    AbstractWTCollection(Collection<WTReference> references, int keyType) {
        this.references = references;
        this.keyType = keyType;
    }

    @Override
    public boolean add(Object object) {
        return references.add(reference(keyType, object));
    }

    @Override
    public boolean contains(Object object) {
        return references.contains(reference(keyType, object));
    }

    @Override
    public boolean remove(Object object) {
        return references.remove(reference(keyType, object));
    }

    @Override
    public Iterator iterator() {
        return references.iterator();
    }

    @Override
    public int size() {
        return references.size();
    }

    @Override
    public Iterator persistableIterator() throws WTException {
        return persistableIterator(Persistable.class, true);
    }

    @Override
    public Iterator persistableIterator(Class type, boolean includeSubclasses) throws WTException {
        List<WTReference> matching = matching(type, includeSubclasses);
        inflate(matching);
        List<Persistable> objects = new ArrayList<>();
        for (WTReference reference : matching) {
            objects.add(reference.getObject());
        }
        return objects.iterator();
    }

    @Override
    public Iterator referenceIterator() {
        return references.iterator();
    }

    @Override
    public Collection persistableCollection() throws WTException {
        List<Object> objects = new ArrayList<>();
        persistableIterator().forEachRemaining(objects::add);
        return objects;
    }

    /** For sets: see {@link WTSet#connectAll}. */
    public void connectAll(WTCollection objects, boolean add) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            WTReference reference = reference(keyType, i.next());
            if (references.remove(reference) || add) {
                references.add(reference);
            }
        }
    }

    @Override
    public Iterator referenceIterator(Class type, boolean includeSubclasses) {
        return matching(type, includeSubclasses).iterator();
    }

    @Override
    public WTCollection subCollection(Class type) {
        WTCollection sub = new WTArrayList(10, keyType);
        sub.addAll(matching(type, true));
        return sub;
    }

    @Override
    public long[] toIdArray() {
        return references.stream().mapToLong(reference -> reference.getObject()
                .getPersistInfo().getObjectIdentifier().getId()).toArray();
    }

    @Override
    public int getKeyMask() {
        return keyType;
    }

    /** Into an array of references, the references; into any other typed array, the objects. */
    @Override
    public Object[] toArray(Object[] array) {
        if (array.getClass().getComponentType().isAssignableFrom(WTReference.class)) {
            return super.toArray(array);
        }
        List<Object> objects = new ArrayList<>();
        for (WTReference reference : references) {
            objects.add(reference.getObject());
        }
        return objects.toArray(array);
    }

    @Override
    public boolean containsInstance(Class type) {
        return !matching(type, true).isEmpty();
    }

    @Override
    public void inflate() throws WTException {
        inflate(references);
    }

    /** References keep what they hold: nothing to drop in memory. */
    @Override
    public void deflate() {
    }

    private List<WTReference> matching(Class type, boolean includeSubclasses) {
        List<WTReference> matching = new ArrayList<>();
        for (WTReference reference : references) {
            Class referenced = reference.getReferencedClass();
            if (includeSubclasses ? type.isAssignableFrom(referenced) : type == referenced) {
                matching.add(reference);
            }
        }
        return matching;
    }

    /** The reference kept for an added object, reference or key. */
    static WTReference reference(int keyType, Object object) {
        if (object instanceof WTReference) {
            ReferenceUtility.validate(keyType, (WTReference) object);
            return (WTReference) object;
        }
        if (object instanceof QueryKey) {
            ReferenceUtility.validate(keyType, (QueryKey) object);
            return ReferenceUtility.createReference(keyType, (QueryKey) object);
        }
        return ReferenceUtility.createReference(keyType, (Persistable) object);
    }

    /** Refreshes, in one call to the collections service, the references that hold no object. */
    static void inflate(Collection<WTReference> references) throws WTException {
        WTArrayList unresolved = new WTArrayList();
        for (WTReference reference : references) {
            if (reference.getObject() == null) {
                unresolved.add(reference);
            }
        }
        if (!unresolved.isEmpty()) {
            CollectionsHelper.manager.refresh(unresolved, new RefreshSpec());
        }
    }
}
