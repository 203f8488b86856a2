/** Stand-in for the server's map keyed by stored objects (kept as references). */
package wt.fc.collections;

import java.util.Map;

@SuppressWarnings("rawtypes")
public interface WTKeyedMap extends Map {

    WTSet wtKeySet();
}
