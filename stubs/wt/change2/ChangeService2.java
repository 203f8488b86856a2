/** Stand-in for the server's change service: change objects are stored, a change task with its link to the change notice. */
package wt.change2;

import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class ChangeService2 {

    public WTChangeActivity2 saveChangeActivity(WTChangeOrder2 order, WTChangeActivity2 activity, boolean sequenced)
            throws WTException {
        PersistenceHelper.manager.save(activity);
        PersistenceHelper.manager.store(new IncludedIn2(order, activity));
        return activity;
    }

    public WTChangeRequest2 saveChangeRequest(WTChangeRequest2 request) throws WTException {
        return (WTChangeRequest2) PersistenceHelper.manager.save(request);
    }

    public WTChangeIssue saveChangeIssue(WTChangeIssue issue) throws WTException {
        return (WTChangeIssue) PersistenceHelper.manager.save(issue);
    }
}
