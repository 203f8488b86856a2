/** Stand-in for the server's update operation: a type instance prepared for a stored object. */
package com.lorlevik.core.meta.common;

public class UpdateOperationIdentifier implements OperationIdentifier {
}
