/** Stand-in for the server's type definition cache: type identifiers of stored type definitions. */
package com.lorlevik.core.meta.type.mgmt.server;

import com.lorlevik.core.meta.common.TypeIdentifier;

import wt.util.WTException;

public interface TypeDefinitionCache {

    /** The type named by "class name|branch id", from its latest iteration if asked. */
    TypeIdentifier getTypeIdentifierFromPersistedType(String value, boolean latest) throws WTException;
}
