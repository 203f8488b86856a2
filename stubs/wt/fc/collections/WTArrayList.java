/** Stand-in for the server's list of stored objects. */
package wt.fc.collections;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Unlike the server's list, this stub gives no access by index.
 */
public class WTArrayList extends AbstractWTCollection implements WTList {

    public WTArrayList() {
        this(10, CollectionsHelper.OBJECT_IDENTIFIER);
    }

    public WTArrayList(Collection collection) {
        this(collection.size(), CollectionsHelper.OBJECT_IDENTIFIER);
        addAll(collection);
    }

    public WTArrayList(int initialCapacity) {
        this(initialCapacity, CollectionsHelper.OBJECT_IDENTIFIER);
    }

    public WTArrayList(int initialCapacity, int keyType) {
        super(new ArrayList<>(initialCapacity), keyType);
    }

    public void addElement(Object object) {
        add(object);
    }
}
