/**
 * Stand-in for the server's configured security label: a standard one with values of an enumerated
 * type ("NULL" among them), or a custom one with free values and a translator plug-in.
 */
package wt.access.configuration;

import java.util.LinkedHashMap;
import java.util.Map;

import wt.access.CustomSecurityLabelValueTranslator;

public class SecurityLabel {

    private final String name;
    private final boolean enabled;
    private final String display;
    private final CustomSecurityLabelValueTranslator translator;
    private final Map<String, SecurityLabelValue> values = new LinkedHashMap<>();

    SecurityLabel(String name, boolean enabled, String display, CustomSecurityLabelValueTranslator translator) {
        this.name = name;
        this.enabled = enabled;
        this.display = display;
        this.translator = translator;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** The display name from the server's resource bundle, else the name. */
    public String getDisplay() {
        return display;
    }

    public Map<String, SecurityLabelValue> getSecurityLabelValues() {
        return values;
    }

    public SecurityLabelValue getSecurityLabelValue(String key) {
        return values.get(key);
    }

    /** The custom label's translator; null for a standard label. */
    public CustomSecurityLabelValueTranslator getTranslator() {
        return translator;
    }
}
