/** Stand-in for the server's type administration service: a new type node is a soft type of the exchange domain, stored checked in below its parent. */
package com.lorlevik.core.meta.type.admin.common.impl;

import com.lorlevik.core.meta.type.mgmt.common.TypeDefinitionNodeView;
import com.lorlevik.core.meta.type.mgmt.server.impl.TypeDefinitionObjectsFactory;
import com.lorlevik.core.meta.type.mgmt.server.impl.TypeDomainHelper;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import java.util.Locale;

import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class TypeAdminService {

    /** Stores the type the view describes, named "domain.name", below its parent. */
    public TypeDefinitionNodeView createTypeNode(TypeDefinitionNodeView node, Locale locale) throws WTException {
        WTTypeDefinition parent = (WTTypeDefinition) ObjectReference.newObjectReference(node.getParentID()).getObject();
        if (parent == null) {
            throw new WTException("No parent type " + node.getParentID());
        }
        WTTypeDefinition type = WTTypeDefinition.newWTTypeDefinition(
                TypeDomainHelper.getExchangeDomain() + "." + node.getName(), parent, node.isInstantiable());
        return TypeDefinitionObjectsFactory.newTypeDefinitionNodeView((WTTypeDefinition) PersistenceHelper.manager.store(type));
    }

    /** The stored type of the node, or null if it has none. */
    public Object getTypeDefDefaultView(TypeDefinitionNodeView node, Locale locale) throws WTException {
        return ObjectReference.newObjectReference(node.getObjectID()).getObject();
    }

    public TypeDefinitionNodeView refreshTypeNode(TypeDefinitionNodeView node, Locale locale) throws WTException {
        return TypeDefinitionObjectsFactory.newTypeDefinitionNodeView(
                (WTTypeDefinition) PersistenceHelper.manager.refresh(ObjectReference.newObjectReference(node.getObjectID()).getObject()));
    }

    /** Type nodes are stored checked in, so nothing is left to do. */
    public void checkinTypeNode(TypeDefinitionNodeView node, Locale locale) throws WTException {
    }
}
