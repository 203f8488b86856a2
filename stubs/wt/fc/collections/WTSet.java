/** Stand-in for the server's set of stored objects. */
package wt.fc.collections;

import java.util.Set;

public interface WTSet extends WTCollection, Set {

    /**
     * Makes this set refer to the objects of the collection: a reference to one of them now holds
     * that instance; one not in the set is added if add is true.
     */
    void connectAll(WTCollection objects, boolean add) throws wt.util.WTException;
}
