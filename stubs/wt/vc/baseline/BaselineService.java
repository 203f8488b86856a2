/** Stand-in for the server's baseline service. */
package wt.vc.baseline;

import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.util.WTException;

public class BaselineService {

    /** Takes the objects out of the baseline; returns them. */
    public WTCollection removeFromBaseline(WTCollection objects, ManagedBaseline baseline) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            baseline.getMembers().remove(i.next());
        }
        PersistenceHelper.manager.modify(baseline);
        return objects;
    }
}
