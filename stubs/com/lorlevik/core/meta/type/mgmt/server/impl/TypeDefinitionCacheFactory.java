/** Stand-in for the server's type definition cache factory, loaded by name: the cache reads the stored type definitions. */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import com.lorlevik.core.meta.common.impl.WCTypeIdentifier;
import com.lorlevik.core.meta.type.mgmt.server.TypeDefinitionCache;
import com.lorlevik.core.meta.type.mgmt.server.TypeDefinitionCacheFactoryInterface;

public class TypeDefinitionCacheFactory implements TypeDefinitionCacheFactoryInterface {

    public TypeDefinitionCacheFactory() {
    }

    /** A cache that answers "class name|branch id" with the type of that branch, null if it has none. */
    @Override
    public TypeDefinitionCache getTypeDefinitionCache() {
        return (value, latest) -> {
            WTTypeDefinition type = WTTypeDefinition.ofBranch(Long.parseLong(value.substring(value.lastIndexOf('|') + 1)),
                    latest);
            return type == null ? null : new WCTypeIdentifier(type.getTypename());
        };
    }
}
