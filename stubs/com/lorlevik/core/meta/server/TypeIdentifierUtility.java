/** Stand-in for the server's type identifier utility, also called by name: the type of an object is its soft type, else its class. */
package com.lorlevik.core.meta.server;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeInstanceIdentifier;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import wt.fc.Persistable;
import wt.type.TypeDefinitionReference;
import wt.type.Typed;
import wt.util.WTException;

public class TypeIdentifierUtility {

    public TypeIdentifier getTypeIdentifier(Object object) throws WTException {
        TypeDefinitionReference type = object instanceof Typed ? ((Typed) object).getTypeDefinitionReference() : null;
        WTTypeDefinition definition = type == null ? null : WTTypeDefinition.ofBranch(type.getKey().getBranchId(), true);
        return new WCTypeIdentifier(definition == null ? object.getClass().getName() : definition.getTypename());
    }

    public static TypeInstanceIdentifier getTypeInstanceIdentifier(Object object) throws WTException {
        return new WCTypeInstanceIdentifier(new TypeIdentifierUtility().getTypeIdentifier(object), (Persistable) object);
    }
}
