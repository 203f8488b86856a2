/**
 * Stand-in base of the server's iterated objects: iteration info and master reference. Storing one
 * stores its master if that is new, and starts a control branch for it if it has none.
 */
package wt.vc;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.util.WTException;

public abstract class IteratedObject extends WTObject implements Iterated {

    private IterationInfo iterationInfo = new IterationInfo();
    private ObjectReference masterReference;

    @Override
    public IterationInfo getIterationInfo() {
        return iterationInfo;
    }

    @Override
    public void setIterationInfo(IterationInfo iterationInfo) {
        this.iterationInfo = iterationInfo;
    }

    public IterationIdentifier getIterationIdentifier() {
        return iterationInfo.getIdentifier();
    }

    @Override
    public Mastered getMaster() {
        return masterReference == null ? null : (Mastered) masterReference.getObject();
    }

    public void setMaster(Mastered master) throws WTException {
        masterReference = ObjectReference.newObjectReference(master);
    }

    public ObjectReference getMasterReference() {
        return masterReference;
    }

    public void setMasterReference(ObjectReference masterReference) {
        this.masterReference = masterReference;
    }

    /** The label of this object's version, for its control branch; none here. */
    protected String versionLabel() {
        return null;
    }

    @Override
    protected void beforeStore() throws WTException {
        Mastered master = getMaster();
        if (master != null && !PersistenceHelper.isPersistent(master)) {
            PersistenceHelper.manager.store(master);
        }
        if (iterationInfo.getBranchId() == 0) {
            ControlBranch branch = new ControlBranch(master, versionLabel());
            PersistenceHelper.manager.store(branch);
            iterationInfo.setBranchId(branch.getPersistInfo().getObjectIdentifier().getId());
        }
    }

    /** A copy, not stored, with its own iteration info (same branch, label and latest flag). */
    @Override
    public IteratedObject copy() {
        IteratedObject copy = (IteratedObject) super.copy();
        copy.iterationInfo = new IterationInfo();
        copy.iterationInfo.setBranchId(iterationInfo.getBranchId());
        copy.iterationInfo.setIdentifier(iterationInfo.getIdentifier());
        copy.iterationInfo.setLatest(iterationInfo.isLatest());
        return copy;
    }
}
