/** Stand-in for the server's persist info: identifier, stored flag, update count and stamps. */
package wt.fc;

import java.sql.Timestamp;

public class PersistInfo {

    private ObjectIdentifier theObjectIdentifier;
    private boolean persisted;
    private int updateCount;
    private Timestamp createStamp;
    private Timestamp modifyStamp;

    public ObjectIdentifier getObjectIdentifier() {
        return theObjectIdentifier;
    }

    public boolean isPersisted() {
        return persisted;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public Timestamp getCreateStamp() {
        return createStamp;
    }

    public Timestamp getModifyStamp() {
        return modifyStamp;
    }

    void stored(ObjectIdentifier oid) {
        theObjectIdentifier = oid;
        persisted = true;
        createStamp = modifyStamp = new Timestamp(System.currentTimeMillis());
    }

    void modified() {
        updateCount++;
        modifyStamp = new Timestamp(System.currentTimeMillis());
    }

    void deleted() {
        persisted = false;
    }
}
