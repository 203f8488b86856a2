/** Stand-in for the server's data sharing service: shares are stored objects of the container shared to. */
package wt.inf.sharing;

import java.util.Iterator;

import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTReference;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.folder.Folder;
import wt.inf.container.WTContainerRef;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.VersionReference;

public class DataSharingService {

    /** Shares each object into the folder of the container; returns the shares. */
    public WTCollection createShares(WTCollection objects, WTContainerRef container, Folder folder, ShareKind kind,
            String comment, boolean checkAccess) throws WTException {
        WTCollection shares = new WTArrayList();
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            shares.add(PersistenceHelper.manager.store(new SharedContainerMap(reference((Persistable) i.next(), kind),
                    container, folder, kind)));
        }
        return shares;
    }

    /** The shares of the objects (any iteration of a shared version) into the container. */
    public WTCollection getAllShareMaps(WTCollection objects, WTContainerRef container, int options) throws WTException {
        QuerySpec spec = new QuerySpec(SharedContainerMap.class);
        spec.appendWhere(new SearchCondition(SharedContainerMap.class, "containerReference", SearchCondition.EQUAL,
                container), new int[] { 0 });
        WTCollection shares = new WTArrayList();
        for (QueryResult result = PersistenceHelper.manager.find(spec); result.hasMoreElements();) {
            SharedContainerMap share = (SharedContainerMap) result.nextElement();
            for (Iterator i = objects.persistableIterator(); i.hasNext();) {
                Persistable object = (Persistable) i.next();
                if (share.getSharedReference().equals(reference(object, null))
                        || share.getSharedReference().equals(reference(object, ShareKind.VERSION))) {
                    shares.add(share);
                }
            }
        }
        return shares;
    }

    public void removeShares(WTCollection shares) throws WTException {
        PersistenceHelper.manager.delete(shares);
    }

    private static WTReference reference(Persistable object, ShareKind kind) throws WTException {
        return ShareKind.VERSION.equals(kind) && object instanceof Iterated
                ? VersionReference.newVersionReference(VersionReference.newVersionReference((Iterated) object).getKey())
                : ObjectReference.newObjectReference(object);
    }
}
