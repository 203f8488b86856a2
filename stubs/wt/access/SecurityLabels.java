/**
 * Stand-in for the server's security labels of an object, kept as a digest: "1,name=value,..."
 * (format version 1, then each label that has a value), with custom labels' values in internal form.
 */
package wt.access;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import wt.access.configuration.SecurityLabel;
import wt.access.configuration.SecurityLabelsConfiguration;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class SecurityLabels implements Serializable {

    private String internalValue;

    /** Labels from a digest; one in external form has its custom values turned to internal form. */
    public static SecurityLabels newSecurityLabels(String digest, boolean external) throws WTException {
        SecurityLabels labels = new SecurityLabels();
        if (digest == null || !external) {
            labels.internalValue = digest;
            return labels;
        }
        StringBuilder internal = new StringBuilder("1");
        for (Map.Entry<String, String> label : parse(digest).entrySet()) {
            SecurityLabel configured = SecurityLabelsConfiguration.getSecurityLabelsConfiguration().getSecurityLabels()
                    .get(label.getKey());
            String value = configured != null && configured.getTranslator() != null
                    ? configured.getTranslator().getInternalValue(label.getKey(), label.getValue()) : label.getValue();
            internal.append(',').append(label.getKey()).append('=').append(value);
        }
        labels.internalValue = internal.toString();
        return labels;
    }

    public String getInternalValue() {
        return internalValue;
    }

    public void setInternalValue(String internalValue) throws WTPropertyVetoException {
        this.internalValue = internalValue;
    }

    /** The labels that have values, by name. */
    public Map<String, String> getSecurityLabelsMap() {
        return parse(internalValue);
    }

    static Map<String, String> parse(String digest) {
        Map<String, String> labels = new LinkedHashMap<>();
        if (digest != null) {
            String[] pieces = digest.split(",");
            for (int i = 1; i < pieces.length; i++) {
                String[] nameAndValue = pieces[i].split("=", 2);
                labels.put(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
            }
        }
        return labels;
    }
}
