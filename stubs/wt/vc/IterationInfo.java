/** Stand-in for the server's iteration info: the branch an iteration belongs to and whether it is the latest. */
package wt.vc;

public class IterationInfo {

    private long branchId;
    private boolean latest = true;

    public long getBranchId() {
        return branchId;
    }

    public boolean isLatest() {
        return latest;
    }
}
