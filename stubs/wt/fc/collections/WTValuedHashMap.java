/** Stand-in for the server's map between stored objects: keys and values are kept as references. */
package wt.fc.collections;

import java.util.Collections;

import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.util.WTException;

public class WTValuedHashMap extends WTKeyedHashMap implements WTValuedMap {

    public WTValuedHashMap() {
        super();
    }

    public WTValuedHashMap(int initialCapacity, int keyType) {
        super(initialCapacity, keyType);
    }

    @Override
    public Object put(Object key, Object value) {
        return super.put(key, AbstractWTCollection.reference(keyType, value));
    }

    @Override
    public Persistable getPersistable(Object key) throws WTException {
        WTReference value = getReference(key);
        if (value == null) {
            return null;
        }
        AbstractWTCollection.inflate(Collections.singleton(value));
        return value.getObject();
    }

    @Override
    public WTCollection wtValues() {
        WTCollection values = new WTArrayList(size(), keyType);
        values.addAll(values());
        return values;
    }

    @Override
    public WTReference getReference(Object key) {
        return (WTReference) get(key);
    }
}
