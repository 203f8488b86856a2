/** Stand-in for the server's identifier of a type. */
package com.lorlevik.core.meta.common;

public interface TypeIdentifier {

    /** The type as text, "WCTYPE|" and its name. */
    String toExternalForm();
}
