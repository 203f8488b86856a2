/** Stand-in for the server's identifier of a type instance: an object and its type. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

import wt.fc.Persistable;

public class WCTypeInstanceIdentifier implements TypeInstanceIdentifier {

    private final TypeIdentifier type;
    private final Persistable object;

    public WCTypeInstanceIdentifier(TypeIdentifier type, Persistable object) {
        this.type = type;
        this.object = object;
    }

    @Override
    public TypeIdentifier getDefinitionIdentifier() {
        return type;
    }

    public Persistable getObject() {
        return object;
    }
}
