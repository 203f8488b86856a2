/** Stand-in for the server's data type externalizer: values from their text. */
package com.lorlevik.core.meta.common;

import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

import wt.util.WTException;

public class DataTypesExternalizer {

    /** The value that the string gives for the data type (Long, Double in the locale's format, Boolean, Timestamp; else the string). */
    public static Object fromString(String value, String dataType, Locale locale) throws WTException {
        try {
            if (dataType.equals(Long.class.getName())) {
                return Long.valueOf(value.trim());
            } else if (dataType.equals(Double.class.getName())) {
                return NumberFormat.getNumberInstance(locale == null ? Locale.getDefault() : locale).parse(value.trim())
                        .doubleValue();
            } else if (dataType.equals(Boolean.class.getName())) {
                return Boolean.valueOf(value.trim());
            } else if (dataType.equals(Timestamp.class.getName())) {
                return Timestamp.valueOf(value.trim());
            }
            return value;
        } catch (ParseException | IllegalArgumentException e) {
            throw new IllegalFormatException(value + " is not a " + dataType);
        }
    }
}
