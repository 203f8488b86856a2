/**
 * Stand-in for the server's work-in-progress service. Check-out stores a working copy of the
 * original in the checkout folder, marks the original checked out and links the two; check-in
 * makes the working copy the next, latest iteration and ends the check-out; undo deletes the
 * working copy and the original is checked in again as it was. Checking out needs modify access.
 */
package wt.vc.wip;

import java.util.Iterator;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.fc.ObjectToObjectLink;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.preference.PreferenceHelper;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.IteratedObject;
import wt.vc.IterationInfo;
import wt.vc.VersionControlHelper;
import wt.vc.struct.IteratedLink;

public class WorkInProgressService {

    private static final String NON_LATEST_CHECKOUT_PREF = "/wt/vc/wip/DefaultType/wt.vc.wip.NonLatestCheckoutValidator";

    /**
     * Checks the object out to the folder. It must be checked in and, unless the non-latest
     * checkout preference is "enabled", the latest iteration.
     */
    public CheckoutLink checkout(Workable original, Folder folder, String note) throws WTException {
        return checkout(original, folder, note, true);
    }

    public CheckoutLink checkout(Workable original, Folder folder, String note, boolean copyContent)
            throws WTException {
        AccessControlHelper.manager.checkAccess(original, AccessPermission.MODIFY);
        if (!WIPState.CHECKED_IN.equals(original.getCheckoutInfo().getState())) {
            throw new WorkInProgressException(original + " is " + original.getCheckoutInfo().getState());
        }
        if (!original.getIterationInfo().isLatest() && !"enabled".equalsIgnoreCase(
                (String) PreferenceHelper.service.getValue(null, NON_LATEST_CHECKOUT_PREF, null, null))) {
            throw new WorkInProgressException(original + " is not the latest iteration");
        }
        Workable workingCopy = (Workable) ((IteratedObject) original).copy();
        workingCopy.getCheckoutInfo().setState(WIPState.WORKING);
        workingCopy.getIterationInfo().setLatest(false);
        FolderHelper.assignLocation(workingCopy, folder);
        PersistenceHelper.manager.store(workingCopy);
        QuerySpec held = new QuerySpec(IteratedLink.class);
        held.appendWhere(new SearchCondition(IteratedLink.class, "roleAObject", SearchCondition.EQUAL, original),
                new int[] { 0 });
        for (QueryResult links = PersistenceHelper.manager.find(held); links.hasMoreElements();) {
            PersistenceHelper.manager.store(((ObjectToObjectLink) links.nextElement()).copyFor(workingCopy));
        }
        original.getCheckoutInfo().setState(WIPState.CHECKED_OUT);
        PersistenceHelper.manager.modify(original);
        return (CheckoutLink) PersistenceHelper.manager
                .store(new CheckoutLink(original, workingCopy, SessionHelper.getPrincipal()));
    }

    public WTCollection checkout(WTCollection originals, Folder folder, String note) throws WTException {
        return checkout(originals, folder, note, true);
    }

    /** The links of checking out each object. */
    public WTCollection checkout(WTCollection originals, Folder folder, String note, boolean copyContent)
            throws WTException {
        WTCollection links = new WTArrayList(originals.size());
        for (Iterator i = originals.persistableIterator(); i.hasNext();) {
            links.add(checkout((Workable) i.next(), folder, note, copyContent));
        }
        return links;
    }

    /** The session principal's checkout folder: "Checked Out" in the personal cabinet. */
    public Folder getCheckoutFolder() throws WTException {
        Folder cabinet = FolderHelper.service.getPersonalCabinet(SessionHelper.getPrincipal());
        QueryResult folders = FolderHelper.service.findSubFolders(cabinet);
        while (folders.hasMoreElements()) {
            SubFolder folder = (SubFolder) folders.nextElement();
            if ("Checked Out".equals(folder.getName())) {
                return folder;
            }
        }
        return FolderHelper.service.createSubFolder(cabinet.getFolderPath() + "/Checked Out",
                cabinet.getContainerReference());
    }

    /** Checks in the working copy (or the working copy of the original given); returns the new iteration. */
    public Workable checkin(Workable workable, String note) throws WTException {
        CheckoutLink link = checkedOut(workable);
        Workable original = link.getOriginalCopy();
        Workable workingCopy = link.getWorkingCopy();
        PersistenceHelper.manager.delete(link);
        Iterated latest = VersionControlHelper.getLatestIteration(original, false);
        IterationInfo info = workingCopy.getIterationInfo();
        info.setIdentifier(latest.getIterationInfo().getIdentifier().next());
        info.setLatest(true);
        workingCopy.getCheckoutInfo().setState(WIPState.CHECKED_IN);
        workingCopy.setFolder(original.getFolder());
        latest.getIterationInfo().setLatest(false);
        PersistenceHelper.manager.modify(latest);
        original.getCheckoutInfo().setState(WIPState.CHECKED_IN);
        PersistenceHelper.manager.modify(original);
        return (Workable) PersistenceHelper.manager.modify(workingCopy);
    }

    public WTCollection checkin(WTCollection workables, String note) throws WTException {
        WTCollection checkedIn = new WTArrayList(workables.size());
        for (Iterator i = workables.persistableIterator(); i.hasNext();) {
            checkedIn.add(checkin((Workable) i.next(), note));
        }
        return checkedIn;
    }

    /** Undoes the check-out of the object (an original or its working copy); returns the original. */
    public Workable undoCheckout(Workable workable) throws WTException {
        CheckoutLink link = checkedOut(workable);
        Workable original = link.getOriginalCopy();
        PersistenceHelper.manager.delete(link.getWorkingCopy());
        original.getCheckoutInfo().setState(WIPState.CHECKED_IN);
        return (Workable) PersistenceHelper.manager.modify(original);
    }

    public WTCollection undoCheckouts(WTCollection workables) throws WTException {
        WTCollection originals = new WTArrayList(workables.size());
        for (Iterator i = workables.persistableIterator(); i.hasNext();) {
            originals.add(undoCheckout((Workable) i.next()));
        }
        return originals;
    }

    /** The working copy of the checked-out original. */
    public Workable workingCopyOf(Workable original) throws WTException {
        return checkedOut(original).getWorkingCopy();
    }

    private static CheckoutLink checkedOut(Workable workable) throws WTException {
        CheckoutLink link = link(workable);
        if (link == null) {
            throw new WorkInProgressException(workable + " is not checked out");
        }
        return link;
    }

    /** The link of the check-out the object (an original or a working copy) takes part in, or null. */
    static CheckoutLink link(Workable workable) throws WTException {
        String role = WorkInProgressHelper.isWorkingCopy(workable) ? "roleBObject" : "roleAObject";
        QuerySpec spec = new QuerySpec(CheckoutLink.class);
        spec.appendWhere(new SearchCondition(CheckoutLink.class, role, SearchCondition.EQUAL, workable), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        return result.hasMoreElements() ? (CheckoutLink) result.nextElement() : null;
    }
}
