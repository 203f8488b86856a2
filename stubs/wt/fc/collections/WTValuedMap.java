/** Stand-in for the server's map from stored objects to stored objects (both kept as references). */
package wt.fc.collections;

import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.util.WTException;

public interface WTValuedMap extends WTKeyedMap {

    /** The object the key maps to, inflated first if its reference holds none. */
    Persistable getPersistable(Object key) throws WTException;

    WTReference getReference(Object key);

    /** The values, as a collection of their references. */
    WTCollection wtValues();
}
