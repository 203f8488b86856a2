/** Stand-in for the server's holder of a principal's directory attributes: values by attribute name. */
package wt.org;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AttributeHolder {

    private final Map<String, List<Object>> values = new LinkedHashMap<>();

    public void addValue(String attribute, Object value) {
        values.computeIfAbsent(attribute, key -> new ArrayList<>()).add(value);
    }

    /** The values of the attribute, empty if it has none. */
    public List<Object> getValues(String attribute) {
        return values.getOrDefault(attribute, new ArrayList<>());
    }

    /** Removes the attribute; false if it had no values. */
    public boolean removeAttribute(String attribute) {
        return values.remove(attribute) != null;
    }
}
