/** Stand-in for the server's link from a part iteration (role A) to a document master it references (role B). */
package wt.part;

import wt.doc.WTDocumentMaster;
import wt.fc.ObjectToObjectLink;
import wt.util.WTException;
import wt.vc.struct.IteratedLink;

public class WTPartReferenceLink extends ObjectToObjectLink implements IteratedLink {

    public static WTPartReferenceLink newWTPartReferenceLink(WTPart part, WTDocumentMaster document) throws WTException {
        WTPartReferenceLink link = new WTPartReferenceLink();
        link.setRoles(part, document);
        return link;
    }
}
