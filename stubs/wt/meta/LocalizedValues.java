/** Stand-in for the server's localized values of a display key: named properties such as "value". */
package wt.meta;

import java.util.Hashtable;

public class LocalizedValues {

    private final Hashtable<String, String> properties;

    public LocalizedValues(Hashtable<String, String> properties) {
        this.properties = properties;
    }

    public void addProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }
}
