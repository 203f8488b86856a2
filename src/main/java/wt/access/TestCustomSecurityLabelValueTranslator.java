/*
 * Stub translator that ignores its arguments and returns one fixed string in each direction, so
 * translating a value and back never returns the original.
 */
package wt.access;

import wt.util.WTInvalidParameterException;

public class TestCustomSecurityLabelValueTranslator implements CustomSecurityLabelValueTranslator {

	@Override
	public String getExternalValue(String securityLabelName, String internalValue) throws WTInvalidParameterException {
		return "externalValue";
	}

	@Override
	public String getInternalValue(String securityLabelName, String externalValue) throws WTInvalidParameterException {
		return "internalValue";
	}
}
