/** Stand-in for the server's exception of a policy rule that does not exist. */
package wt.admin;

import wt.util.WTException;

public class PolicyRuleDoesNotExistException extends WTException {

    public PolicyRuleDoesNotExistException(String message) {
        super(message);
    }
}
