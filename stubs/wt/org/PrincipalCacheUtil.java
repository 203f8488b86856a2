/** Stand-in for the server's principal cache; the stand-in looks principals up in the datastore, so the cache stays empty. */
package wt.org;

import java.util.HashMap;
import java.util.Map;

public class PrincipalCacheUtil {

    private static final Map<Object, WTPrincipal> CACHE = new HashMap<>();

    public static Map<Object, WTPrincipal> getPrincipalCache() {
        return CACHE;
    }
}
