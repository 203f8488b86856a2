/**
 * Stand-in for the server's CAD workspace service. A check-out puts working copies in the
 * workspace folder and the originals in its baseline; a check-in makes working copies the next
 * iterations and files objects made in the workspace in its document or part folder; undoing a
 * check-out drops the working copies and, unless restored, the originals from the baseline.
 */
package wt.epm.workspaces;

import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTSet;
import wt.fc.collections.WTValuedHashMap;
import wt.fc.collections.WTValuedMap;
import wt.folder.FolderHelper;
import wt.part.WTPart;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class EPMWorkspaceManager {

    /** The working copy of each object, by object. */
    public WTValuedMap checkout(EPMWorkspace workspace, WTCollection objects) throws WTException {
        WTValuedMap workingCopies = new WTValuedHashMap();
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            Workable original = (Workable) i.next();
            workingCopies.put(original,
                    WorkInProgressHelper.service.checkout(original, workspace.getFolder(), null).getWorkingCopy());
            workspace.baselineItems.add(original);
        }
        PersistenceHelper.manager.modify(workspace);
        return workingCopies;
    }

    /** The objects checked in: new iterations of working copies, and the objects made in the workspace. */
    public WTSet checkin(EPMWorkspace workspace, WTKeyedMap objects) throws WTException {
        WTSet checkedIn = new WTHashSet();
        for (Object key : objects.keySet()) {
            Workable object = (Workable) ((WTReference) key).getObject();
            if (WorkInProgressHelper.isWorkingCopy(object)) {
                Workable workingCopy = object;
                workspace.baselineItems.removeIf(item -> ((Iterated) item).getMaster() == workingCopy.getMaster());
                object = WorkInProgressHelper.service.checkin(object, null);
            } else {
                FolderHelper.assignLocation(object, object instanceof WTPart ? workspace.partFolder : workspace.docFolder);
                object = (Workable) PersistenceHelper.manager.modify(object);
            }
            workspace.baselineItems.add(object);
            checkedIn.add(object);
        }
        PersistenceHelper.manager.modify(workspace);
        return checkedIn;
    }

    /** The originals whose check-out is undone; they leave the baseline. */
    public WTSet undoCheckout(EPMWorkspace workspace, WTCollection objects) throws WTException {
        WTSet originals = undo(objects);
        removeFromWorkspace(workspace, originals);
        return originals;
    }

    /** The originals whose check-out is undone; they stay in the baseline. */
    public WTSet undoCheckoutAndRestoreInWorkspace(EPMWorkspace workspace, WTCollection objects) throws WTException {
        WTSet originals = undo(objects);
        for (Iterator i = originals.persistableIterator(); i.hasNext();) {
            workspace.baselineItems.add((Persistable) i.next());
        }
        PersistenceHelper.manager.modify(workspace);
        return originals;
    }

    public void removeFromWorkspace(EPMWorkspace workspace, WTSet objects) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            workspace.baselineItems.remove(i.next());
        }
        PersistenceHelper.manager.modify(workspace);
    }

    private static WTSet undo(WTCollection objects) throws WTException {
        WTSet originals = new WTHashSet();
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            originals.add(WorkInProgressHelper.service.undoCheckout((Workable) i.next()));
        }
        return originals;
    }
}
