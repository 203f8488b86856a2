/**
 * Stand-in for the server's identifier of a soft attribute of a type, by the name of its
 * definition; it also names the attribute's slot in a type instance.
 */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;

import java.util.Map;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.definition.litedefinition.BooleanDefView;
import wt.iba.definition.litedefinition.FloatDefView;
import wt.iba.definition.litedefinition.IntegerDefView;
import wt.iba.definition.litedefinition.RatioDefView;
import wt.iba.definition.litedefinition.TimestampDefView;
import wt.iba.definition.litedefinition.UnitDefView;

public class WCAttributeTypeIdentifier implements AttributeTypeIdentifier, AttributeIdentifier {

    private static final Map<Class<?>, String> DATA_TYPES = Map.of(FloatDefView.class, Double.class.getName(),
            RatioDefView.class, Double.class.getName(), UnitDefView.class, Double.class.getName(),
            IntegerDefView.class, Long.class.getName(), BooleanDefView.class, Boolean.class.getName(),
            TimestampDefView.class, java.sql.Timestamp.class.getName());

    private final AttributeDefDefaultView definition;

    public WCAttributeTypeIdentifier(AttributeDefDefaultView definition) {
        this.definition = definition;
    }

    public String getAttributeName() {
        return definition.getName();
    }

    /** The class name of the attribute's values: strings for string, URL and reference attributes. */
    public String getDataType() {
        return DATA_TYPES.getOrDefault(definition.getClass(), String.class.getName());
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WCAttributeTypeIdentifier
                && getAttributeName().equals(((WCAttributeTypeIdentifier) other).getAttributeName());
    }

    @Override
    public int hashCode() {
        return getAttributeName().hashCode();
    }
}
