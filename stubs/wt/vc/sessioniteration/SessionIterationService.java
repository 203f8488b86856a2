/**
 * Stand-in for the server's session iteration service: a session iteration is a stored copy of the
 * latest iteration, not latest itself; committing it makes it the next, latest iteration.
 */
package wt.vc.sessioniteration;

import wt.fc.PersistenceHelper;
import wt.org.WTPrincipal;
import wt.util.WTException;
import wt.vc.IteratedObject;
import wt.vc.VersionControlHelper;

public class SessionIterationService {

    public SessionEditedIteration createSessionIteration(SessionEditedIteration iteration, WTPrincipal principal,
            String note) throws WTException {
        SessionEditedIteration copy = (SessionEditedIteration) ((IteratedObject) iteration).copy();
        copy.getIterationInfo().setLatest(false);
        return (SessionEditedIteration) PersistenceHelper.manager.store(copy);
    }

    public SessionEditedIteration commitSessionIteration(SessionEditedIteration sessionIteration, String note)
            throws WTException {
        IteratedObject previous = (IteratedObject) VersionControlHelper.getLatestIteration(sessionIteration, false);
        sessionIteration.getIterationInfo().setIdentifier(previous.getIterationIdentifier().next());
        sessionIteration.getIterationInfo().setLatest(true);
        previous.getIterationInfo().setLatest(false);
        PersistenceHelper.manager.modify(previous);
        return (SessionEditedIteration) PersistenceHelper.manager.modify(sessionIteration);
    }
}
