/** Stand-in for the server's problem report: a change item. */
package wt.change2;

import wt.enterprise.RevisionControlled;
import wt.util.WTException;

public class WTChangeIssue extends RevisionControlled implements ChangeItemIfc {

    public static WTChangeIssue newWTChangeIssue(String name) throws WTException {
        WTChangeIssue issue = new WTChangeIssue();
        issue.setName(name);
        return issue;
    }
}
