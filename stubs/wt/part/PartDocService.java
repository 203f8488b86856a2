/** Stand-in for the server's part-document service: described-by and reference links, stored. */
package wt.part;

import java.util.Iterator;

import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.util.WTException;

public class PartDocService {

    /** Links the part to each document as described by it; returns the links. */
    public WTCollection createPartDocDescribeLinks(WTPart part, WTCollection documents) throws WTException {
        WTCollection links = new WTArrayList();
        for (Iterator i = documents.persistableIterator(); i.hasNext();) {
            links.add(PersistenceHelper.manager.store(WTPartDescribeLink.newWTPartDescribeLink(part, (WTDocument) i.next())));
        }
        return links;
    }

    /** Links the part to each document master as a reference; returns the links. */
    public WTCollection createPartDocReferenceLinks(WTPart part, WTCollection documentMasters) throws WTException {
        WTCollection links = new WTArrayList();
        for (Iterator i = documentMasters.persistableIterator(); i.hasNext();) {
            links.add(PersistenceHelper.manager.store(
                    WTPartReferenceLink.newWTPartReferenceLink(part, (WTDocumentMaster) i.next())));
        }
        return links;
    }
}
