/** Stand-in for the server's set of stored objects. */
package wt.fc.collections;

import java.util.LinkedHashSet;

public class WTHashSet extends AbstractWTCollection implements WTSet {

    public WTHashSet() {
        this(10, CollectionsHelper.OBJECT_IDENTIFIER);
    }

    public WTHashSet(int initialCapacity, int keyType) {
        super(new LinkedHashSet<>(initialCapacity), keyType);
    }
}
