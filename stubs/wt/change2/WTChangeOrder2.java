/** Stand-in for the server's change notice: a versioned change item. */
package wt.change2;

import wt.enterprise.RevisionControlled;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTChangeOrder2 extends RevisionControlled implements ChangeItemIfc {

    private ChangeNoticeComplexity changeNoticeComplexity;

    public static WTChangeOrder2 newWTChangeOrder2() throws WTException {
        return new WTChangeOrder2();
    }

    public void setChangeNoticeComplexity(ChangeNoticeComplexity complexity) throws WTPropertyVetoException {
        // Assigned with no check; this stub never vetoes a value.
        changeNoticeComplexity = complexity;
    }
}
