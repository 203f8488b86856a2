/*
 * Replaces ReferenceUtility's static reference creation and validation for tests. Both
 * createReference mocks first return any reference registered with addReference. Otherwise a
 * Persistable gets a reference built by WTReferenceTestHelper, and a key is wrapped according to
 * its type. The validate mocks reject only null.
 */
package wt.fc.collections;

import java.util.HashMap;
import java.util.Map;

import mockit.Mock;
import mockit.MockUp;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectMappable;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.QueryKey;
import wt.fc.WTReference;
import wt.fc.WTReferenceTestHelper;
import wt.util.WTException;
import wt.util.WTRuntimeException;
import wt.vc.VersionForeignKey;
import wt.vc.VersionReference;

public class MockReferenceUtility extends MockUp<ReferenceUtility> {

    private static Map<ObjectMappable, WTReference> objectMappableReferenceMap = new HashMap<ObjectMappable, WTReference>();

    public static void cleanUpMock() {
        objectMappableReferenceMap.clear();
    }

    public static void addReference(ObjectMappable mappable, WTReference ref) {
        objectMappableReferenceMap.put(mappable, ref);
    }

    /**
     * The empty static initializer mock keeps the real class's static setup from running.
     */
    @Mock
    public static void $clinit() {
    }

    @Mock
    public static WTReference createReference(int ignore, Persistable object) {
        WTReference reference = objectMappableReferenceMap.get(object);
        if(reference != null) return reference;
        try {
            // Unregistered objects all share the fixed id 1234 and get a version reference where
            // the class is Iterated; if creation throws, the trace is printed and null is
            // returned.
            reference = WTReferenceTestHelper.createWTReference(object.getClass(), 1234L, object, false);
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        return reference;
    }

    @Mock
    public static WTReference createReference(int ignore, QueryKey key) {
        WTReference reference = objectMappableReferenceMap.get(key);
        if(reference != null) return reference;
        try {
            if (key instanceof VersionForeignKey)
                return VersionReference.newVersionReference((VersionForeignKey)key);
            else if (key instanceof ObjectIdentifier)
                return ObjectReference.newObjectReference((ObjectIdentifier)key);
            // Keys of any other type end in a ClassCastException, and a WTException from the
            // factories is rethrown unchecked.
            throw new ClassCastException("Unsupported key type: " + key.getClass().getName());
        } catch ( WTException e ) {
            throw new WTRuntimeException(e);
        }
    }

    @Mock
    public static void validate( int ignore, WTReference ref ) {
        if(ref == null) throw new NullPointerException("Unsupported reference type!");
    }

    @Mock
    public static void validate( int ignore, QueryKey ref ) {
        if(ref == null) throw new NullPointerException("Unsupported key type!");
    }

}
