/** Stand-in for the server's version-control exception. */
package wt.vc;

import wt.util.WTException;

public class VersionControlException extends WTException {

    public VersionControlException(String message) {
        super(message);
    }
}
