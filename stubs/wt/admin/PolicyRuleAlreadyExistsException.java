/** Stand-in for the server's exception of a policy rule that exists already. */
package wt.admin;

import wt.util.WTException;

public class PolicyRuleAlreadyExistsException extends WTException {

    public PolicyRuleAlreadyExistsException(String message) {
        super(message);
    }
}
