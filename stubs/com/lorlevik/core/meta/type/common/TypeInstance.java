/** Stand-in for the server's type instance: attribute values of one object, keyed by attribute. */
package com.lorlevik.core.meta.type.common;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeSummary;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.common.impl.WCAttributeTypeIdentifier;

import java.util.LinkedHashMap;
import java.util.Map;

public class TypeInstance {

    private final TypeInstanceIdentifier identifier;
    private final Map<AttributeIdentifier, Object> values = new LinkedHashMap<>();

    public TypeInstance(TypeInstanceIdentifier identifier) {
        this.identifier = identifier;
    }

    public TypeInstanceIdentifier getIdentifier() {
        return identifier;
    }

    /** The definition of the attribute: the class of its values. */
    public AttributeTypeSummary getAttributeTypeSummary(AttributeTypeIdentifier attribute) {
        return ((WCAttributeTypeIdentifier) attribute)::getDataType;
    }

    public void put(AttributeIdentifier attribute, Object value) {
        values.put(attribute, value);
    }

    /** The values put, by attribute. */
    public Map<AttributeIdentifier, Object> getValues() {
        return values;
    }
}
