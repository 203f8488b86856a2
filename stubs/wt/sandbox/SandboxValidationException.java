/** Stand-in for the server's exception of a sandbox check-out or check-in that is not allowed. */
package wt.sandbox;

import wt.util.WTException;

public class SandboxValidationException extends WTException {

    public SandboxValidationException(String message) {
        super(message);
    }
}
