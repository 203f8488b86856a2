/** Stand-in for the server's security labels helper: questions answered from the loaded configuration. */
package wt.access.configuration;

import wt.util.WTException;
import wt.util.WTRuntimeException;

public class SecurityLabelsHelper {

    public static boolean isCustomLabel(String labelName) {
        SecurityLabel label = configuration().getSecurityLabels().get(labelName);
        return label != null && label.getTranslator() != null;
    }

    /** Whether a configuration was found and enables labels. */
    public static boolean isSecurityLabelFeatureEnabled() {
        return configuration().isEnabled();
    }

    private static SecurityLabelsConfiguration configuration() {
        try {
            return SecurityLabelsConfiguration.getSecurityLabelsConfiguration();
        } catch (WTException e) {
            throw new WTRuntimeException(e);
        }
    }
}
