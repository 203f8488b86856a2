/** Stand-in for the server's change request: a change item with a complexity. */
package wt.change2;

import wt.enterprise.RevisionControlled;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTChangeRequest2 extends RevisionControlled implements ChangeItemIfc {

    private Complexity complexity;

    public static WTChangeRequest2 newWTChangeRequest2(String name) throws WTException {
        WTChangeRequest2 request = new WTChangeRequest2();
        // The name goes to the master unchecked, and nothing here vetoes it.
        request.setName(name);
        return request;
    }

    public void setComplexity(Complexity complexity) throws WTPropertyVetoException {
        this.complexity = complexity;
    }
}
