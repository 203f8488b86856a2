/** Stand-in for the server's set of stored objects. */
package wt.fc.collections;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

public class WTHashSet extends AbstractWTCollection implements WTSet {

    public WTHashSet() {
        this(10, CollectionsHelper.OBJECT_IDENTIFIER);
    }

    public WTHashSet(int initialCapacity) {
        this(initialCapacity, CollectionsHelper.OBJECT_IDENTIFIER);
    }

    /** The capacity a set needs to hold that many objects. */
    public static int getInitialCapacity(int size) {
        return Math.max(size * 4 / 3 + 1, 16);
    }

    /** A set of the objects (or references) of the collection. */
    public WTHashSet(Collection collection) {
        this();
        addAll(collection);
    }

    public WTHashSet(Collection collection, int keyType) {
        this(collection.size(), keyType);
        addAll(collection);
    }

    public WTHashSet(int initialCapacity, int keyType) {
        super(new LinkedHashSet<>(initialCapacity), keyType);
    }

    /** Equal to a set of the same references. */
    @Override
    public boolean equals(Object other) {
        return other instanceof Set && ((Set) other).size() == size() && containsAll((Set) other);
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (Object reference : this) {
            hash += reference.hashCode();
        }
        return hash;
    }
}
