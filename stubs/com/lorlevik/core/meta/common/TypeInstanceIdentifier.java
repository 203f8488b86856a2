/** Stand-in for the server's identifier of one instance of a type. */
package com.lorlevik.core.meta.common;

public interface TypeInstanceIdentifier {

    /** The type the instance is of. */
    TypeIdentifier getDefinitionIdentifier();
}
