/** Stand-in for the server's type definition type. */
package com.lorlevik.core.meta.type.mgmt.server;

public interface TypeDefinition {

    /** The type's full name: its ancestors' names and its own, joined by "|". */
    String getTypename();
}
