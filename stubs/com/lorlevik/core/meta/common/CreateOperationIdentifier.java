/** Stand-in for the server's create operation: a type instance prepared for a new object. */
package com.lorlevik.core.meta.common;

public class CreateOperationIdentifier implements OperationIdentifier {
}
