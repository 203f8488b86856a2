/** Stand-in for the server's data type externalizer: its services are not in the stand-in yet. */
package com.lorlevik.core.meta.common;

import java.util.Locale;

import wt.util.WTException;

public class DataTypesExternalizer {

    /** The value that the string gives for the data type in the locale. */
    public static Object fromString(String value, String dataType, Locale locale) throws WTException {
        throw new UnsupportedOperationException("Converting attribute values is not in the stand-in yet");
    }
}
