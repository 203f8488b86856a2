/** Stand-in for the server's collections service: references resolved in the stand-in datastore. */
package wt.fc.collections;

import wt.fc.ObjectNoLongerExistsException;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.VersionReference;

/**
 * refresh never reads the spec in this stub, so LOCK_AND_REFRESH takes no lock, unlike the
 * server's service.
 */
public class StandardCollectionsManager implements CollectionsManager {

    @Override
    public WTCollection refresh(WTCollection collection) throws WTException {
        return refresh(collection, new RefreshSpec());
    }

    @Override
    public WTCollection refresh(WTCollection collection, RefreshSpec spec) throws WTException {
        for (Object element : collection) {
            WTReference reference = (WTReference) element;
            Persistable stored = reference.getObject();
            if (stored == null) {
                throw new ObjectNoLongerExistsException(reference + " is not stored");
            }
            if (reference instanceof VersionReference) {
                ((VersionReference) reference).setObject((Iterated) stored);
            } else {
                ((ObjectReference) reference).setObject(stored);
            }
        }
        return collection;
    }
}
