/** Stand-in for the server-side collections service. */
package wt.fc.collections;

import wt.util.WTException;

public class CollectionsServerManager {

    /** Sets on each reference of the collection its stored object; returns the collection. */
    public WTCollection restore(WTCollection collection) throws WTException {
        return new StandardCollectionsManager().refresh(collection);
    }
}
