/** Stand-in for the server's identifier of an association attribute, whose value is another type instance. */
package com.lorlevik.core.meta.common;

public interface AssociationTypeIdentifier extends AttributeTypeIdentifier {
}
