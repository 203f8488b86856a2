/** Stand-in for the server's CAD document: a versioned business object with a CAD name, application and type. */
package wt.epm;

import wt.enterprise.Master;
import wt.enterprise.RevisionControlled;
import wt.util.WTException;

public class EPMDocument extends RevisionControlled {

    private EPMDocumentType docType;

    public static EPMDocument newEPMDocument(String number, String name, EPMAuthoringAppType authoringApplication,
            EPMDocumentType docType, String cadName) throws WTException {
        EPMDocument document = new EPMDocument();
        document.setNumber(number);
        document.setName(name);
        ((EPMDocumentMaster) document.getMaster()).init(cadName, authoringApplication);
        document.docType = docType;
        return document;
    }

    @Override
    protected Master newMaster() {
        return new EPMDocumentMaster();
    }

    public String getCADName() {
        return ((EPMDocumentMaster) getMaster()).getCADName();
    }
}
