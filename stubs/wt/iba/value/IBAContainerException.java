/** Stand-in for the server's exception of soft attribute containers. */
package wt.iba.value;

import wt.util.WTException;

public class IBAContainerException extends WTException {

    public IBAContainerException(String message) {
        super(message);
    }
}
