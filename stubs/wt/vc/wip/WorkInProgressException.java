/** Stand-in for the server's exception of a check-out or check-in that is not allowed. */
package wt.vc.wip;

import wt.util.WTException;

public class WorkInProgressException extends WTException {

    public WorkInProgressException(String message) {
        super(message);
    }
}
