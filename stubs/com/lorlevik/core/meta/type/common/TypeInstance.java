/** Stand-in for the server's type instance: attribute values of one object, keyed by attribute. */
package com.lorlevik.core.meta.type.common;

import java.util.HashMap;
import java.util.Map;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeSummary;

public class TypeInstance {

    private final Map<AttributeIdentifier, Object> values = new HashMap<>();

    /** The definition of the attribute; attribute definitions are not in the stand-in yet. */
    public AttributeTypeSummary getAttributeTypeSummary(AttributeTypeIdentifier attribute) {
        throw new UnsupportedOperationException("Attribute definitions are not in the stand-in yet");
    }

    public void put(AttributeIdentifier attribute, Object value) {
        values.put(attribute, value);
    }
}
