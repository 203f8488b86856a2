/** Stand-in for the server's variance (deviation or waiver): a versioned change item. */
package wt.change2;

import wt.enterprise.Master;
import wt.enterprise.RevisionControlled;
import wt.org.WTPrincipalReference;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTVariance extends RevisionControlled implements ChangeItemIfc {

    private VarianceCategory varianceCategory;
    private Boolean recurring;
    private WTPrincipalReference varianceOwner;

    public static WTVariance newWTVariance() throws WTException {
        return new WTVariance();
    }

    @Override
    protected Master newMaster() {
        return new WTVarianceMaster();
    }

    public void setVarianceCategory(VarianceCategory varianceCategory) throws WTPropertyVetoException {
        // Assigned with no check; the server's setters can veto a value, but none here do.
        this.varianceCategory = varianceCategory;
    }

    public void setRecurring(Boolean recurring) throws WTPropertyVetoException {
        this.recurring = recurring;
    }

    public void setVarianceOwner(WTPrincipalReference varianceOwner) throws WTPropertyVetoException {
        this.varianceOwner = varianceOwner;
    }
}
