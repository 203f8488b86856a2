/** Stand-in for the server's change task: a versioned change item. */
package wt.change2;

import wt.enterprise.Master;
import wt.enterprise.RevisionControlled;
import wt.util.WTException;

public class WTChangeActivity2 extends RevisionControlled implements ChangeItemIfc {

    public static WTChangeActivity2 newWTChangeActivity2() throws WTException {
        return new WTChangeActivity2();
    }

    @Override
    protected Master newMaster() {
        return new WTChangeActivity2Master();
    }
}
