/** Stand-in for the server's persist info: identifier, stored flag and update count. */
package wt.fc;

/**
 * Keeps only an identifier, a stored flag and an update count, with no create or modify stamps.
 */
public class PersistInfo {

    private ObjectIdentifier theObjectIdentifier;
    private boolean persisted;
    private int updateCount;

    public ObjectIdentifier getObjectIdentifier() {
        return theObjectIdentifier;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    void stored(ObjectIdentifier oid) {
        theObjectIdentifier = oid;
        persisted = true;
    }

    void modified() {
        updateCount++;
    }

    void deleted() {
        persisted = false;
    }
}
