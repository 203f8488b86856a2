/** Stand-in for the server's summary of an attribute's definition. */
package com.lorlevik.core.meta.common;

public interface AttributeTypeSummary {

    /** The class name of the attribute's values. */
    String getDataType();
}
