/** Stand-in for the server's factory of type definition views. */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import com.lorlevik.core.meta.type.mgmt.common.TypeDefinitionNodeView;

import wt.fc.PersistenceHelper;

public class TypeDefinitionObjectsFactory {

    /** A node view with the type's name and object id. */
    public static TypeDefinitionNodeView newTypeDefinitionNodeView(WTTypeDefinition type) {
        TypeDefinitionNodeView view = new TypeDefinitionNodeView();
        view.setName(type.getName());
        view.setObjectID(PersistenceHelper.getObjectIdentifier(type));
        return view;
    }
}
