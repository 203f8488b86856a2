/** Stand-in for the server's iteration info: the branch an iteration belongs to, its label and whether it is the latest. */
package wt.vc;

import wt.series.MultilevelSeries;

public class IterationInfo {

    private long branchId;
    private boolean latest = true;
    private IterationIdentifier identifier = new IterationIdentifier(MultilevelSeries.newMultilevelSeries(null, "1"));

    public long getBranchId() {
        return branchId;
    }

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    public boolean isLatest() {
        return latest;
    }

    public void setLatest(boolean latest) {
        this.latest = latest;
    }

    public IterationIdentifier getIdentifier() {
        return identifier;
    }

    public void setIdentifier(IterationIdentifier identifier) {
        this.identifier = identifier;
    }
}
