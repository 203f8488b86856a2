/** Stand-in for the server's identifier of an attribute of a type. */
package com.lorlevik.core.meta.common;

public interface AttributeTypeIdentifier {
}
