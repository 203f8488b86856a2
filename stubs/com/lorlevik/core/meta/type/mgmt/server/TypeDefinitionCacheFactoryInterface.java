/** Stand-in for the server's type definition cache factory type. */
package com.lorlevik.core.meta.type.mgmt.server;

public interface TypeDefinitionCacheFactoryInterface {

    TypeDefinitionCache getTypeDefinitionCache();
}
