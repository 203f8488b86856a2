/** Stand-in for the server's logical-name identifier factory: types by external form, attributes by the name of their soft attribute definition. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;

import wt.iba.definition.DefinitionLoader;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.util.WTException;

public class LogicalIdentifierFactory implements IdentifierFactory {

    /** A type by its external form, or a modeled type by its class name. */
    @Override
    public Object get(String externalForm) throws IllegalFormatException {
        if (externalForm.startsWith("WCTYPE|")) {
            return new WCTypeIdentifier(externalForm.substring("WCTYPE|".length()));
        }
        try {
            return new WCTypeIdentifier(Class.forName(externalForm).getName());
        } catch (ClassNotFoundException e) {
            throw new LogicalAttributeFormatException("Not a type: " + externalForm);
        }
    }

    @Override
    public AttributeTypeIdentifier get(String name, TypeIdentifier context) throws WTException {
        Object definition = DefinitionLoader.getAttributeDefinizer(name);
        if (!(definition instanceof AttributeDefDefaultView)) {
            throw new LogicalAttributeFormatException("No attribute " + name + " on " + context);
        }
        return new WCAttributeTypeIdentifier((AttributeDefDefaultView) definition);
    }
}
