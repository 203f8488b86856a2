/** Stand-in for the server's life-cycle exception. */
package wt.lifecycle;

import wt.util.WTException;

public class LifeCycleException extends WTException {

    public LifeCycleException(String message) {
        super(message);
    }
}
