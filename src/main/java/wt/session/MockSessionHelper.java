package wt.session;

import java.util.Locale;

import mockit.Mock;
import mockit.MockUp;

import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.util.WTException;

/**
* Stubs out the SessionHelper class so a session can be retrieved
* from the command line.
*/
public class  MockSessionHelper extends MockUp<SessionHelper> {
    /**
     * Holds the principal that getPrincipal returns; tests may assign it before the call to supply
     * their own user.
     */
    public static WTPrincipal user;

    @Mock
    public static Locale getLocale() throws WTException {
        return Locale.US;
    }
    @Mock
    public static WTPrincipal getPrincipal() throws WTException {
        // A WTUser is created only on the first call, so every later call returns that same
        // instance.
        if(user == null) {
            user = new WTUser();
        }
        return user;
    }
}
