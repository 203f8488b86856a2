/** Stand-in base of the server's reference kinds: equal by key, else by the object they hold. */
package wt.fc;

import java.io.Serializable;
import java.util.Objects;

import wt.util.WTException;
import wt.util.WTRuntimeException;
import wt.vc.VersionForeignKey;
import wt.vc.VersionReference;

public abstract class AbstractReference implements WTReference, Serializable {

    /** The object set on this reference, without resolving its key. */
    protected abstract Persistable held();

    @Override
    public Class<? extends Persistable> getReferencedClass() {
        return referencedClass(getKey(), held());
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof WTReference)) {
            return false;
        }
        QueryKey key = getKey();
        QueryKey otherKey = ((WTReference) other).getKey();
        if (key != null || otherKey != null) {
            return Objects.equals(key, otherKey);
        }
        return held() == ((WTReference) other).getObject();
    }

    @Override
    public int hashCode() {
        QueryKey key = getKey();
        return key != null ? key.hashCode() : System.identityHashCode(held());
    }

    @Override
    public String toString() {
        return "reference to " + getKey();
    }

    @SuppressWarnings("unchecked")
    public static Class<? extends Persistable> referencedClass(QueryKey key, Persistable object) {
        if (key == null) {
            return object == null ? null : object.getClass();
        }
        try {
            return (Class<? extends Persistable>) Class.forName(key.getClassname());
        } catch (ClassNotFoundException e) {
            throw new WTRuntimeException(e);
        }
    }

    /** A version reference for a version key, an object reference for an object identifier. */
    public static WTReference of(QueryKey key) throws WTException {
        if (key instanceof VersionForeignKey) {
            return VersionReference.newVersionReference((VersionForeignKey) key);
        }
        return ObjectReference.newObjectReference((ObjectIdentifier) key);
    }
}
