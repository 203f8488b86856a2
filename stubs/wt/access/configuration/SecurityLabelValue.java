/** Stand-in for the server's configured value of a security label. */
package wt.access.configuration;

import java.util.Locale;

import wt.access.UnrestrictedPrincipalEvaluator;
import wt.fc.EnumeratedType;
import wt.org.WTPrincipalReference;

public class SecurityLabelValue {

    private final EnumeratedType value;
    private final boolean enabled;
    private final String downloadAckMessageKey;
    private final DownloadAckUsers downloadAckUsers;
    private WTPrincipalReference unrestrictedPrincipal;
    private final UnrestrictedPrincipalEvaluator evaluator;

    SecurityLabelValue(EnumeratedType value, boolean enabled, String downloadAckMessageKey,
            DownloadAckUsers downloadAckUsers, UnrestrictedPrincipalEvaluator evaluator) {
        this.value = value;
        this.enabled = enabled;
        this.downloadAckMessageKey = downloadAckMessageKey;
        this.downloadAckUsers = downloadAckUsers;
        this.evaluator = evaluator;
    }

    /** The display of the value's enumerated type value. */
    public String getDisplay(Locale locale) {
        return value.getDisplay(locale);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDownloadAckMessageKey() {
        return downloadAckMessageKey;
    }

    public DownloadAckUsers getDownloadAckUsers() {
        return downloadAckUsers;
    }

    /** The principal (user or group) the value does not restrict; null if none. */
    public WTPrincipalReference getUnrestrictedPrincipal() {
        return unrestrictedPrincipal;
    }

    void setUnrestrictedPrincipal(WTPrincipalReference unrestrictedPrincipal) {
        this.unrestrictedPrincipal = unrestrictedPrincipal;
    }

    /** The plug-in that decides whom the value restricts; null if the unrestricted principal decides. */
    public UnrestrictedPrincipalEvaluator getEvaluator() {
        return evaluator;
    }
}
