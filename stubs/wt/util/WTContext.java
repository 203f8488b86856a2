/** Stand-in for the server's client context: the locale of the running program. */
package wt.util;

import java.util.Locale;

public class WTContext {

    private static final WTContext CONTEXT = new WTContext();

    public static WTContext getContext() {
        return CONTEXT;
    }

    /** The default locale. */
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
