/*
 * Test evaluator whose two overrides return true for every principal, label and value, so both
 * label checks report true for any input.
 */
package wt.access;

import wt.org.WTPrincipal;
import wt.util.WTException;

public class TestUnrestrictedPrincipalEvaluator extends UnrestrictedPrincipalEvaluator {

	@Override
	public boolean isRestrictedBySecurityLabelValue(WTPrincipal principal, String securityLabelName, String value)
			throws WTException {
		return true;
	}

	@Override
	public boolean isAllowedToModifySecurityLabelValue(WTPrincipal currentUser, SecurityLabeled securityLabeled,
			String securityLabelName, String value) throws WTException {
		return true;
	}
	
}
