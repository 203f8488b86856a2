/** Stand-in for the server's view exception. */
package wt.vc.views;

import wt.util.WTException;

public class ViewException extends WTException {

    public ViewException(String message) {
        super(message);
    }
}
