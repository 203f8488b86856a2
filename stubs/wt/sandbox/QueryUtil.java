/** Stand-in for the server's sandbox query utilities: the columns of interoperable objects. */
package wt.sandbox;

import wt.query.ClassAttribute;

public class QueryUtil {

    /** The stored interoperability state (its key). */
    public static ClassAttribute getIopStateAttr() {
        return new ClassAttribute(Interoperable.class, "interopInfo.state");
    }

    public static ClassAttribute getOidAttr() {
        return new ClassAttribute(Interoperable.class, "thePersistInfo.theObjectIdentifier.id");
    }
}
