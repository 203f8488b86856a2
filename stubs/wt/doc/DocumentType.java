/** Stand-in for the server's document types. */
package wt.doc;

public class DocumentType extends _DocumentType {

    /** The types the stand-in knows. */
    public DocumentType[] getSelectableValueSet() {
        return new DocumentType[] { getDocumentTypeDefault(), toDocumentType("$$Requirements") };
    }

    public static DocumentType toDocumentType(String value) {
        return toType(new DocumentType(), value);
    }
}
