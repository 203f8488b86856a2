/** Stand-in for the server's document usage: a parent document iteration (role A) uses a child document master (role B). */
package wt.doc;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;
import wt.vc.struct.IteratedLink;

public class WTDocumentUsageLink extends ObjectToObjectLink implements IteratedLink {

    public static WTDocumentUsageLink newWTDocumentUsageLink(WTDocument parent, WTDocumentMaster child)
            throws WTException {
        WTDocumentUsageLink link = new WTDocumentUsageLink();
        link.setRoles(parent, child);
        return link;
    }
}
