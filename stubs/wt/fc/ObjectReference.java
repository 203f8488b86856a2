/** Stand-in for the server's reference by object identifier; equal references share the key. */
package wt.fc;

import wt.util.WTException;

public class ObjectReference extends AbstractReference {

    private ObjectIdentifier key;
    private transient Persistable object;

    public static ObjectReference newObjectReference(ObjectIdentifier key) throws WTException {
        ObjectReference reference = new ObjectReference();
        reference.key = key;
        return reference;
    }

    public static ObjectReference newObjectReference(Persistable object) throws WTException {
        ObjectReference reference = new ObjectReference();
        reference.object = object;
        return reference;
    }

    /** The object set on this reference, else the stored object of its key (null if none). */
    @Override
    public Persistable getObject() {
        QueryKey theKey = getKey();
        return object != null || theKey == null ? object : PersistenceHelper.manager.lookup((ObjectIdentifier) theKey);
    }

    public void setObject(Persistable object) {
        this.object = object;
    }

    public ObjectIdentifier getObjectId() {
        return (ObjectIdentifier) getKey();
    }

    /** The key given, else the identifier of the object once it is stored. */
    @Override
    public QueryKey getKey() {
        return key != null || object == null ? key : object.getPersistInfo().getObjectIdentifier();
    }

    protected void setKey(ObjectIdentifier key) {
        this.key = key;
    }

    @Override
    protected Persistable held() {
        return object;
    }
}
