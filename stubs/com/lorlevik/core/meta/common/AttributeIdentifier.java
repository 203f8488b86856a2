/** Stand-in for the server's identifier of an attribute value slot in a type instance. */
package com.lorlevik.core.meta.common;

public interface AttributeIdentifier {
}
