/** Stand-in for the server's CAD context helper: the application the current thread works for. */
package wt.epm;

import wt.util.WTException;

public class EPMContextHelper {

    private static final ThreadLocal<EPMApplicationType> APPLICATION = new ThreadLocal<>();

    public static void setApplication(EPMApplicationType application) throws WTException {
        APPLICATION.set(application);
    }
}
