/** Stand-in for the server's enumerated type utility: values of an enumerated type class named by its class name. */
package wt.fc;

import java.util.Arrays;

import wt.util.WTInvalidParameterException;

public class EnumeratedTypeUtil {

    /** The value of the key in the type; the type must be a stand-in enumerated type that lists the key. */
    public static EnumeratedType toEnumeratedType(String enumeratedTypeName, String valueKey)
            throws WTInvalidParameterException {
        EnumeratedType type;
        try {
            type = (EnumeratedType) Class.forName(enumeratedTypeName).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new WTInvalidParameterException("No enumerated type " + enumeratedTypeName);
        }
        EnumeratedType value = EnumeratedType.toType(type, valueKey);
        if (!Arrays.asList(type.getValueSet()).contains(value)) {
            throw new WTInvalidParameterException(getStringValue(enumeratedTypeName, valueKey) + " is not a value");
        }
        return value;
    }

    /** The type and key as one string, "type.key". */
    public static String getStringValue(String enumeratedTypeName, String valueKey) {
        return enumeratedTypeName + "." + valueKey;
    }
}
