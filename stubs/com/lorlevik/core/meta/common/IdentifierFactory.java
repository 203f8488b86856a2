/** Stand-in for the server's identifier factory: resolves attribute names against a type. */
package com.lorlevik.core.meta.common;

import wt.util.WTException;

public interface IdentifierFactory {

    AttributeTypeIdentifier get(String name, TypeIdentifier context) throws WTException;

    /** The identifier of a type in external form, "WCTYPE|name". */
    Object get(String externalForm) throws IllegalFormatException;
}
