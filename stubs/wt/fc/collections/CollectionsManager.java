/** Stand-in for the server's collections service. */
package wt.fc.collections;

import wt.util.WTException;

public interface CollectionsManager {

    /** Sets on each reference of the collection its stored object; returns the collection. */
    WTCollection refresh(WTCollection collection, RefreshSpec spec) throws WTException;

    WTCollection refresh(WTCollection collection) throws WTException;
}
