/** Stand-in for the server's identifier of a type. */
package com.lorlevik.core.meta.common;

public interface TypeIdentifier {

    /** The type as text, "WCTYPE|" and its name. */
    String toExternalForm();

    /** The type's full name, e.g. "wt.part.WTPart|dom.MyPart". */
    String getTypename();
}
