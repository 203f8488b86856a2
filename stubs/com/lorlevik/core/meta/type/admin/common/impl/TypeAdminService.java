/** Stand-in for the server's type administration service, which creates and checks in type nodes: its services are not in the stand-in yet. */
package com.lorlevik.core.meta.type.admin.common.impl;

import java.util.Locale;

import com.lorlevik.core.meta.type.mgmt.common.TypeDefinitionNodeView;

import wt.util.WTException;

public class TypeAdminService {

    /** Creates the type the view describes, under its parent, checked out. */
    public TypeDefinitionNodeView createTypeNode(TypeDefinitionNodeView node, Locale locale) throws WTException {
        throw new UnsupportedOperationException("Creating types is not in the stand-in yet");
    }

    /** The default view of the type, or null if it has none. */
    public Object getTypeDefDefaultView(TypeDefinitionNodeView node, Locale locale) throws WTException {
        throw new UnsupportedOperationException("Type default views are not in the stand-in yet");
    }

    public TypeDefinitionNodeView refreshTypeNode(TypeDefinitionNodeView node, Locale locale) throws WTException {
        throw new UnsupportedOperationException("Refreshing types is not in the stand-in yet");
    }

    public void checkinTypeNode(TypeDefinitionNodeView node, Locale locale) throws WTException {
        throw new UnsupportedOperationException("Checking in types is not in the stand-in yet");
    }
}
