/** Stand-in for the server's document types. */
package wt.doc;

import wt.fc.EnumeratedType;

public class DocumentType extends EnumeratedType {

    public static DocumentType getDocumentTypeDefault() {
        return toDocumentType("$$Document");
    }

    /** The types the stand-in knows. */
    public DocumentType[] getSelectableValueSet() {
        return new DocumentType[] { getDocumentTypeDefault(), toDocumentType("$$Requirements") };
    }

    public static DocumentType toDocumentType(String value) {
        return toType(new DocumentType(), value);
    }
}
