/** Stand-in for the server's identifier of the operation a type instance is prepared for. */
package com.lorlevik.core.meta.common;

public interface OperationIdentifier {
}
