/** Stand-in for the server's identifier of a type. */
package com.lorlevik.core.meta.common;

public interface TypeIdentifier {
}
