/** Stand-in for the server's session helper: the current session's principal and locale. */
package wt.session;

import java.util.Locale;

import wt.org.WTPrincipal;
import wt.util.WTException;

public class SessionHelper {

    public static final SessionManager manager = new SessionManager();

    public static WTPrincipal getPrincipal() throws WTException {
        return manager.getPrincipal();
    }

    public static Locale getLocale() throws WTException {
        return Locale.getDefault();
    }
}
