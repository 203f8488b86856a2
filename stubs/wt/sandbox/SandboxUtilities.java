/** Stand-in for the server's sandbox utilities. */
package wt.sandbox;

import java.util.Iterator;

import wt.fc.collections.WTCollection;
import wt.util.WTException;

public class SandboxUtilities {

    /** The references of the collection. */
    public static Iterator getRefIterator(WTCollection objects) throws WTException {
        return objects.referenceIterator();
    }
}
