/**
 * Stand-in for the server's sandbox service. A check-out copies originals of a product or library
 * into a project (the sandbox) on a branch of their own and marks the originals checked out to
 * it; a check-in makes the copy the original's next iteration, shared into the project, leaves
 * other projects' copies of it deprecated and ends the check-out; an object made in the project is
 * checked in by moving it as its initial check-in data says. Undo deletes the copies.
 */
package wt.sandbox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wt.enterprise.Master;
import wt.enterprise.RevisionControlled;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTReference;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTSet;
import wt.fc.collections.WTValuedHashMap;
import wt.fc.collections.WTValuedMap;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.IteratedFolderMemberLink;
import wt.inf.container.WTContainerRef;
import wt.inf.sharing.DataSharingHelper;
import wt.inf.sharing.ShareKind;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.vc.IterationInfo;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.WorkInProgressHelper;

public class SandboxService {

    /** The project's copy of each original, by original. */
    public WTValuedMap checkout(WTCollection originals, WTContainerRef project, Folder folder, String note,
            boolean addToBaseline) throws WTException {
        WTValuedMap copies = new WTValuedHashMap();
        for (Iterator i = originals.persistableIterator(); i.hasNext();) {
            Interoperable original = (Interoperable) i.next();
            IOPState state = original.getInteropInfo().getIopState();
            if (!original.getIterationInfo().isLatest() || WorkInProgressHelper.isCheckedOut(original)
                    || state != null && !IOPState.CHECKED_OUT_TO_SANDBOX.equals(state)) {
                throw new SandboxValidationException(original + " cannot be checked out to a project");
            }
            RevisionControlled copy = ((RevisionControlled) original).copy();
            copy.setIterationInfo(new IterationInfo());
            copy.setContainerReference(project);
            FolderHelper.assignLocation(copy, folder);
            copy.getInteropInfo().setIopState(IOPState.SANDBOX_CHECKOUT);
            PersistenceHelper.manager.store(copy);
            PersistenceHelper.manager.store(new SandboxCheckoutLink(original, (Interoperable) copy));
            original.getInteropInfo().setIopState(IOPState.CHECKED_OUT_TO_SANDBOX);
            PersistenceHelper.manager.modify(original);
            copies.put(original, copy);
        }
        if (addToBaseline) {
            addToSandboxBaseline(originals, project);
        }
        return copies;
    }

    /** The new iteration (or moved object) of each object checked in, by the key given. */
    public WTValuedMap checkin(WTKeyedMap objects, String note, InitialCheckinDataApplicator applicator,
            boolean validate, boolean preserveNumber) throws WTException {
        // The note is never stored in this stub, whereas the server records it as the check-in
        // comment of each new iteration.
        WTValuedMap checkedIn = new WTValuedHashMap();
        for (Object key : objects.keySet()) {
            Interoperable object = (Interoperable) ((WTReference) key).getObject();
            IOPState state = object.getInteropInfo().getIopState();
            if (IOPState.DEPRECATED.equals(state) || IOPState.ABANDONED.equals(state)) {
                throw new SandboxValidationException(object + " is " + state + " and cannot be checked in");
            }
            InitialCheckinData data = (InitialCheckinData) objects.get(key);
            if (IOPState.SANDBOX_CHECKOUT.equals(state)) {
                checkedIn.put(key, checkinCopy((RevisionControlled) object));
            } else if (data == null) {
                throw new SandboxValidationException(object + " was made in the project and needs initial check-in data");
            } else {
                checkedIn.put(key, moveToTarget((RevisionControlled) object, data));
            }
        }
        return checkedIn;
    }

    /** The copy leaves the project's folder and becomes the original's next iteration, shared back into the project. */
    private static RevisionControlled checkinCopy(RevisionControlled copy) throws WTException {
        SandboxCheckoutLink link = links("roleBObject", copy).get(0);
        RevisionControlled original = (RevisionControlled) link.getRoleAObject();
        for (SandboxCheckoutLink other : links("roleAObject", original)) {
            if (other != link) {
                Interoperable left = (Interoperable) other.getRoleBObject();
                left.getInteropInfo().setIopState(IOPState.DEPRECATED);
                PersistenceHelper.manager.modify(left);
            }
            PersistenceHelper.manager.delete(other);
        }
        QuerySpec filed = new QuerySpec(IteratedFolderMemberLink.class);
        filed.appendWhere(new SearchCondition(IteratedFolderMemberLink.class, "roleBObject", SearchCondition.EQUAL, copy),
                new int[] { 0 });
        PersistenceHelper.manager.delete(PersistenceHelper.manager.find(filed, new WTArrayList()));
        WTContainerRef project = copy.getContainerReference();
        Folder projectFolder = copy.getFolder();
        copy.getIterationInfo().setBranchId(original.getIterationInfo().getBranchId());
        copy.getIterationInfo().setIdentifier(original.getIterationIdentifier().next());
        copy.setContainerReference(original.getContainerReference());
        FolderHelper.assignLocation(copy, original.getFolder());
        copy.getInteropInfo().setIopState(null);
        original.getIterationInfo().setLatest(false);
        original.getInteropInfo().setIopState(null);
        PersistenceHelper.manager.modify(original);
        PersistenceHelper.manager.modify(copy);
        WTCollection shared = new WTArrayList();
        shared.add(copy);
        DataSharingHelper.service.createShares(shared, project, projectFolder, ShareKind.VERSION, null, false);
        return copy;
    }

    private static RevisionControlled moveToTarget(RevisionControlled object, InitialCheckinData data) throws WTException {
        object.setContainerReference(data.getTargetContainerRef());
        ((Master) object.getMaster()).setContainerReference(data.getTargetContainerRef());
        FolderHelper.assignLocation(object, data.getFolder() != null ? data.getFolder()
                : data.getTargetContainerRef().getContainer().getDefaultCabinet());
        if (data.getLifeCycleTemplateRef() != null) {
            object.setLifeCycleTemplate(data.getLifeCycleTemplateRef());
        }
        if (data.getTeamTemplateRef() != null) {
            object.setTeamTemplate(data.getTeamTemplateRef());
        }
        return (RevisionControlled) PersistenceHelper.manager.modify(object);
    }

    /** Deletes the project copies of the objects (copies, or originals for all their copies); returns the originals. */
    public WTCollection undoCheckout(WTCollection objects, boolean restore, boolean force, boolean validate)
            throws WTException {
        WTSet originals = new WTHashSet();
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            Interoperable object = (Interoperable) i.next();
            boolean copy = IOPState.SANDBOX_CHECKOUT.equals(object.getInteropInfo().getIopState());
            for (SandboxCheckoutLink link : links(copy ? "roleBObject" : "roleAObject", object)) {
                originals.add(link.getRoleAObject());
                PersistenceHelper.manager.delete(link.getRoleBObject());
            }
        }
        for (Iterator i = originals.persistableIterator(); i.hasNext();) {
            Interoperable original = (Interoperable) i.next();
            if (links("roleAObject", original).isEmpty()) {
                original.getInteropInfo().setIopState(null);
                PersistenceHelper.manager.modify(original);
            }
        }
        return originals;
    }

    /** Makes deprecated copies abandoned; returns those changed. */
    public WTCollection convertIOPState(WTCollection objects, boolean abandon, Folder folder) throws WTException {
        WTCollection converted = new WTArrayList();
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            Interoperable object = (Interoperable) i.next();
            if (IOPState.DEPRECATED.equals(object.getInteropInfo().getIopState())) {
                object.getInteropInfo().setIopState(IOPState.ABANDONED);
                converted.add(PersistenceHelper.manager.modify(object));
            }
        }
        return converted;
    }

    /** The project's sandbox baseline, null if it has none yet. */
    public SandboxBaseline getSandboxBaseline(WTContainerRef project) throws WTException {
        QuerySpec spec = new QuerySpec(SandboxBaseline.class);
        spec.appendWhere(new SearchCondition(SandboxBaseline.class, "containerReference", SearchCondition.EQUAL, project),
                new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        return result.hasMoreElements() ? (SandboxBaseline) result.nextElement() : null;
    }

    public SandboxBaseline addToSandboxBaseline(WTCollection objects, WTContainerRef project) throws WTException {
        SandboxBaseline baseline = getSandboxBaseline(project);
        if (baseline == null) {
            baseline = new SandboxBaseline();
            baseline.setContainerReference(project);
            PersistenceHelper.manager.store(baseline);
        }
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            baseline.getMembers().add((Baselineable) i.next());
        }
        return (SandboxBaseline) PersistenceHelper.manager.modify(baseline);
    }

    private static List<SandboxCheckoutLink> links(String role, Object object) throws WTException {
        QuerySpec spec = new QuerySpec(SandboxCheckoutLink.class);
        spec.appendWhere(new SearchCondition(SandboxCheckoutLink.class, role, SearchCondition.EQUAL, object), new int[] { 0 });
        List<SandboxCheckoutLink> links = new ArrayList<>();
        for (QueryResult result = PersistenceHelper.manager.find(spec); result.hasMoreElements();) {
            links.add((SandboxCheckoutLink) result.nextElement());
        }
        return links;
    }
}
