/**
 * Stand-in for the server's collection of stored objects: it keeps references, whether objects,
 * references or keys are added; plain iteration gives the references.
 */
package wt.fc.collections;

import java.util.Collection;
import java.util.Iterator;

import wt.util.WTException;

@SuppressWarnings("rawtypes")
public interface WTCollection extends Collection {

    /** The referenced objects, inflated first where a reference holds none. */
    Iterator persistableIterator() throws WTException;

    Iterator persistableIterator(Class type, boolean includeSubclasses) throws WTException;

    Iterator referenceIterator() throws WTException;

    Iterator referenceIterator(Class type, boolean includeSubclasses) throws WTException;

    /** The referenced objects, inflated first where a reference holds none. */
    Collection persistableCollection() throws WTException;

    boolean containsInstance(Class type);

    /** A new collection of the references to objects of the class (or its subtypes). */
    WTCollection subCollection(Class type);

    /** The ids of the objects' identifiers. */
    long[] toIdArray();

    /** The key type the references are kept by (object identifier 1, version 2). */
    int getKeyMask();

    void inflate() throws WTException;

    void deflate() throws WTException;
}
