/** Stand-in for the server's client context: the locale of the running program. */
package wt.util;

import java.util.Locale;

public class WTContext {

    private static final WTContext CONTEXT = new WTContext();

    public static WTContext getContext() {
        return CONTEXT;
    }

    /** Sets the program's context up from its arguments; the stand-in's context needs none. */
    public static void init(String[] args) {
        // nothing to set up
    }

    /** The default locale. */
    public Locale getLocale() {
        return Locale.getDefault();
    }
}
