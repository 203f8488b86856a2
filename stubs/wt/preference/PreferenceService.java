/** Stand-in for the server's preference service: one site-wide value per preference; a value set is the value read. */
package wt.preference;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import wt.inf.container.WTContainerRef;
import wt.org.WTUser;
import wt.util.WTException;

public class PreferenceService {

    private final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    /** The value set for the preference (null if none); the stand-in keeps no per-container or per-user values. */
    public Object getValue(WTContainerRef container, String preference, String client, WTUser user)
            throws WTException {
        return values.get(preference);
    }

    public void setValue(String preference, Object value, boolean locked) throws WTException {
        values.put(preference, value);
    }
}
