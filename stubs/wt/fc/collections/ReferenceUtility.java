/** Stand-in for the server's reference utility: the reference a collection keeps for an object or key. */
package wt.fc.collections;

import java.util.List;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.QueryKey;
import wt.fc.AbstractReference;
import wt.fc.WTReference;
import wt.util.WTException;
import wt.util.WTRuntimeException;
import wt.vc.Iterated;
import wt.vc.VersionForeignKey;
import wt.vc.VersionReference;

public class ReferenceUtility {

    private static final List<Class<?>> REFERENCE_TYPES = List.of(ObjectReference.class, VersionReference.class);
    private static final List<Class<?>> KEY_TYPES = List.of(ObjectIdentifier.class, VersionForeignKey.class);

    /** A version reference for an iterated object in a collection keyed by version, else an object reference. */
    public static WTReference createReference(int keyType, Persistable object) {
        try {
            if (keyType == CollectionsHelper.VERSION_FOREIGN_KEY && object instanceof Iterated) {
                return VersionReference.newVersionReference((Iterated) object);
            }
            return ObjectReference.newObjectReference(object);
        } catch (WTException e) {
            throw new WTRuntimeException(e);
        }
    }

    public static WTReference createReference(int keyType, QueryKey key) {
        try {
            return AbstractReference.of(key);
        } catch (WTException e) {
            throw new WTRuntimeException(e);
        }
    }

    public static void validate(int keyType, WTReference reference) {
        check(REFERENCE_TYPES, reference);
    }

    public static void validate(int keyType, QueryKey key) {
        check(KEY_TYPES, key);
    }

    private static void check(List<Class<?>> types, Object value) {
        for (Class<?> type : types) {
            if (type.isInstance(value)) {
                return;
            }
        }
        throw new WTRuntimeException("Unsupported reference or key: " + value);
    }
}
