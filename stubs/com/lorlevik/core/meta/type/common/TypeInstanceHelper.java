/** Stand-in for the server's type instance helper: an attribute's slot in an instance is named by the attribute. */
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
        return (AttributeIdentifier) association;
    }

    /** The slot in the instance for the single-valued attribute. */
    public static AttributeIdentifier acquireSingleAttributeIdentifier(TypeInstance instance,
            AttributeTypeIdentifier attribute) throws WTException {
        return (AttributeIdentifier) attribute;
    }
}
