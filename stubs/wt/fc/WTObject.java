/** Stand-in for the server's base class of stored objects. */
package wt.fc;

import wt.util.WTException;

public abstract class WTObject implements Persistable, Cloneable {

    private PersistInfo thePersistInfo = new PersistInfo();

    @Override
    public PersistInfo getPersistInfo() {
        return thePersistInfo;
    }

    /** Runs when the object is first stored, before it gets its identifier. */
    protected void beforeStore() throws WTException {
    }

    /** Runs when the object has left the datastore. */
    protected void afterDelete() throws WTException {
    }

    /** A copy of this object that is not stored; the stand-in's services build new iterations so. */
    public WTObject copy() {
        try {
            WTObject copy = (WTObject) super.clone();
            copy.thePersistInfo = new PersistInfo();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
