/** Stand-in for the server's document types. */
package wt.doc;

import wt.fc.EnumeratedType;

public class DocumentType extends EnumeratedType {

    public static DocumentType getDocumentTypeDefault() {
        return toDocumentType("$$Document");
    }

    public static DocumentType toDocumentType(String value) {
        return toType(new DocumentType(), value);
    }
}
