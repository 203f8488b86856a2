/** Stand-in for the server's control branch: one version branch of a master, whose id the branch's iterations carry. */
package wt.vc;

import wt.fc.WTObject;

public class ControlBranch extends WTObject {

    private final Mastered master;
    private final String versionId;

    ControlBranch(Mastered master, String versionId) {
        this.master = master;
        this.versionId = versionId;
    }

    public Mastered getMaster() {
        return master;
    }

    /** The label of the branch's version, null for objects that are not versioned. */
    public String getVersionId() {
        return versionId;
    }
}
