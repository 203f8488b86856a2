/** Stand-in for the server's generated base of document types, which holds the default. */
package wt.doc;

import wt.fc.EnumeratedType;

public abstract class _DocumentType extends EnumeratedType {

    public static DocumentType getDocumentTypeDefault() {
        return DocumentType.toDocumentType("$$Document");
    }
}
