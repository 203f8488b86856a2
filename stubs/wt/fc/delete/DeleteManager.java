/** Stand-in for the server's delete service. The stand-in has no recycle bin: marks for delete change nothing, and deleting erases. */
package wt.fc.delete;

import wt.fc.Persistable;
import wt.util.WTException;

public class DeleteManager {

    public Persistable markForDelete(Persistable object) throws WTException {
        return object;
    }

    public Persistable makeUnrestorable(Persistable object) throws WTException {
        return object;
    }
}
