/*
 * Replaces ReferenceResolver lookups with a static map from registered objects or query keys to
 * references; addReference fills it, cleanUpMock empties it between tests, and an unregistered
 * lookup returns null.
 */
package wt.fc;

import java.util.HashMap;
import java.util.Map;

import mockit.Mock;
import mockit.MockUp;

/**
 * Mocks ReferenceResolver so that registered objects resolve to the given references.
 */
public class MockReferenceResolver extends MockUp<ReferenceResolver> {
    /**
     * Static, so registrations are shared by every instance until cleanUpMock.
     */
    private static Map<ObjectMappable, WTReference> objectMappableReferenceMap = new HashMap<>();

    public static void cleanUpMock() {
        objectMappableReferenceMap.clear();
    }

    public static void addReference(ObjectMappable mappable, WTReference ref) {
        objectMappableReferenceMap.put(mappable, ref);
    }

    @Mock
    public WTReference getReference(Persistable object) {
        return objectMappableReferenceMap.get(object);
    }

    @Mock
    public WTReference getReference(QueryKey foreignKey) {
        return objectMappableReferenceMap.get(foreignKey);
    }
}
