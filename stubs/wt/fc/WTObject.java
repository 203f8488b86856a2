/** Stand-in for the server's base class of stored objects. */
package wt.fc;

public abstract class WTObject implements Persistable {

    private final PersistInfo thePersistInfo = new PersistInfo();

    @Override
    public PersistInfo getPersistInfo() {
        return thePersistInfo;
    }
}
