/** Stand-in for the server's type instance helper: its services are not in the stand-in yet. */
package com.lorlevik.core.meta.type.common;

import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

import wt.util.WTException;

public class TypeInstanceHelper {

    /** The slot in the instance for the association to the target. */
    public static AttributeIdentifier acquireAssociationIdentifier(TypeInstance instance,
            AssociationTypeIdentifier association, TypeInstanceIdentifier target) throws WTException {
        throw new UnsupportedOperationException("Association attributes are not in the stand-in yet");
    }

    /** The slot in the instance for the single-valued attribute. */
    public static AttributeIdentifier acquireSingleAttributeIdentifier(TypeInstance instance,
            AttributeTypeIdentifier attribute) throws WTException {
        throw new UnsupportedOperationException("Type instance attributes are not in the stand-in yet");
    }
}
