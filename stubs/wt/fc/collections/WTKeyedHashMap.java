/** Stand-in for the server's map keyed by stored objects: keys are kept as references. */
package wt.fc.collections;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import wt.fc.WTReference;

/**
 * containsKey and remove come from AbstractMap and skip the reference conversion that put and get
 * apply, unlike the server's map.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class WTKeyedHashMap extends AbstractMap implements WTKeyedMap {

    final int keyType;
    private final Map<WTReference, Object> entries;

    public WTKeyedHashMap() {
        this(10, CollectionsHelper.OBJECT_IDENTIFIER);
    }

    public WTKeyedHashMap(int initialCapacity, int keyType) {
        this.keyType = keyType;
        entries = new LinkedHashMap<>(initialCapacity);
    }

    @Override
    public Object put(Object key, Object value) {
        return entries.put(AbstractWTCollection.reference(keyType, key), value);
    }

    @Override
    public Object get(Object key) {
        return entries.get(AbstractWTCollection.reference(keyType, key));
    }

    @Override
    public Set entrySet() {
        return entries.entrySet();
    }

    @Override
    public WTSet wtKeySet() {
        WTHashSet keys = new WTHashSet(entries.size(), keyType);
        keys.addAll(entries.keySet());
        return keys;
    }
}
