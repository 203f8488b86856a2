/** Stand-in for the server's type definition node view: a type's names, parent and flags. */
package com.lorlevik.core.meta.type.mgmt.common;

import wt.fc.ObjectIdentifier;

/**
 * Exposes a type's object id, parent id, name and instantiable flag; its description, icon and
 * display names can be set but have no getters.
 */
public class TypeDefinitionNodeView {

    private ObjectIdentifier objectID;
    private ObjectIdentifier parentID;
    private String name;
    private String description;
    private String icon;
    private String displayName;
    private String hierarchyDisplayName;
    private boolean instantiable;

    public ObjectIdentifier getObjectID() {
        return objectID;
    }

    public void setObjectID(ObjectIdentifier objectID) {
        this.objectID = objectID;
    }

    public ObjectIdentifier getParentID() {
        return parentID;
    }

    public String getName() {
        return name;
    }

    public boolean isInstantiable() {
        return instantiable;
    }

    public void setParentID(ObjectIdentifier parentID) {
        this.parentID = parentID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setHierarchyDisplayName(String hierarchyDisplayName) {
        this.hierarchyDisplayName = hierarchyDisplayName;
    }

    public void setInstantiable(boolean instantiable) {
        this.instantiable = instantiable;
    }
}
