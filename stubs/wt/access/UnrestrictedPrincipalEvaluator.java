/** Stand-in for the server's plug-in that decides who a security label value restricts and who may set it. */
package wt.access;

import wt.org.WTPrincipal;
import wt.util.WTException;

public abstract class UnrestrictedPrincipalEvaluator {

    public abstract boolean isRestrictedBySecurityLabelValue(WTPrincipal principal, String securityLabelName,
            String value) throws WTException;

    public abstract boolean isAllowedToModifySecurityLabelValue(WTPrincipal currentUser, SecurityLabeled securityLabeled,
            String securityLabelName, String value) throws WTException;
}
