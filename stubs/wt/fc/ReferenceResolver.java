/** Stand-in for the server's reference resolver: the reference of an object or of a key. */
package wt.fc;

import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.VersionReference;

public class ReferenceResolver {

    /** A version reference for an iterated object, else an object reference. */
    public static WTReference getReference(Persistable object) throws WTException {
        if (object instanceof Iterated) {
            return VersionReference.newVersionReference((Iterated) object);
        }
        return ObjectReference.newObjectReference(object);
    }

    public static WTReference getReference(QueryKey key) throws WTException {
        return AbstractReference.of(key);
    }
}
