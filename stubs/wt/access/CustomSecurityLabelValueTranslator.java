/** Stand-in for the server's plug-in that turns a custom security label's values between internal and external form. */
package wt.access;

import wt.util.WTInvalidParameterException;

public interface CustomSecurityLabelValueTranslator {

    String getExternalValue(String securityLabelName, String internalValue) throws WTInvalidParameterException;

    String getInternalValue(String securityLabelName, String externalValue) throws WTInvalidParameterException;
}
