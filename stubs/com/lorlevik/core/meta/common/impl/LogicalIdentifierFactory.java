/** Stand-in for the server's logical-name identifier factory: its services are not in the stand-in yet. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;

import wt.util.WTException;

public class LogicalIdentifierFactory implements IdentifierFactory {

    @Override
    public Object get(String externalForm) throws IllegalFormatException {
        if (!externalForm.startsWith("WCTYPE|")) {
            throw new LogicalAttributeFormatException("Not a type: " + externalForm);
        }
        return new WCTypeIdentifier(externalForm.substring("WCTYPE|".length()));
    }

    @Override
    public AttributeTypeIdentifier get(String name, TypeIdentifier context) throws WTException {
        throw new UnsupportedOperationException("Resolving attribute names is not in the stand-in yet");
    }
}
