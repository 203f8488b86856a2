/** Stand-in for the server's type definition cache factory, loaded by name: its services are not in the stand-in yet. */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import com.lorlevik.core.meta.type.mgmt.server.TypeDefinitionCache;
import com.lorlevik.core.meta.type.mgmt.server.TypeDefinitionCacheFactoryInterface;

public class TypeDefinitionCacheFactory implements TypeDefinitionCacheFactoryInterface {

    public TypeDefinitionCacheFactory() {
    }

    @Override
    public TypeDefinitionCache getTypeDefinitionCache() {
        throw new UnsupportedOperationException("The type definition cache is not in the stand-in yet");
    }
}
