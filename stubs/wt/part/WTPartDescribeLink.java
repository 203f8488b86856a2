/** Stand-in for the server's link from a part iteration (role A) to a document iteration that describes it (role B). */
package wt.part;

import wt.doc.WTDocument;
import wt.fc.ObjectToObjectLink;
import wt.util.WTException;
import wt.vc.struct.IteratedLink;

public class WTPartDescribeLink extends ObjectToObjectLink implements IteratedLink {

    public static WTPartDescribeLink newWTPartDescribeLink(WTPart part, WTDocument document) throws WTException {
        WTPartDescribeLink link = new WTPartDescribeLink();
        link.setRoles(part, document);
        return link;
    }
}
