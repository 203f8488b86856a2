/** Stand-in for the server's documents: a versioned business object with a type and department. */
package wt.doc;

import wt.enterprise.Master;
import wt.enterprise.RevisionControlled;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class WTDocument extends RevisionControlled {

    private String title;
    private DocumentType docType;
    private DepartmentList department;

    public static WTDocument newWTDocument() throws WTException {
        return new WTDocument();
    }

    public static WTDocument newWTDocument(String number, String name, DocumentType docType) throws WTException {
        WTDocument document = new WTDocument();
        document.setNumber(number);
        document.setName(name);
        document.setDocType(docType);
        return document;
    }

    @Override
    protected Master newMaster() {
        return new WTDocumentMaster();
    }

    public void setTitle(String title) throws WTPropertyVetoException {
        // The title is stored at any length; the server's setter can veto one too long, but this
        // stub never does.
        this.title = title;
    }

    public void setDocType(DocumentType docType) throws WTPropertyVetoException {
        this.docType = docType;
    }

    public void setDepartment(DepartmentList department) throws WTPropertyVetoException {
        this.department = department;
    }
}
