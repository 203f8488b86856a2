/** Stand-in for the server's iteration info: the branch an iteration belongs to and whether it is the latest. */
package wt.vc;

public class IterationInfo {

    private long branchId;
    private boolean latest = true;

    public long getBranchId() {
        return branchId;
    }

    /** A stored object that had no branch starts its own. */
    public void startBranch(long branchId) {
        this.branchId = branchId;
    }

    public boolean isLatest() {
        return latest;
    }
}
