/** Stand-in for the server's CAD structure link: a parent CAD document iteration (role A) uses a child CAD document master (role B). */
package wt.epm.structure;

import wt.epm.EPMDocument;
import wt.epm.EPMDocumentMaster;
import wt.fc.ObjectToObjectLink;
import wt.part.Quantity;
import wt.util.WTException;
import wt.vc.struct.IteratedLink;

public class EPMMemberLink extends ObjectToObjectLink implements IteratedLink {

    private boolean required;
    private Quantity quantity;

    public static EPMMemberLink newEPMMemberLink(EPMDocument parent, EPMDocumentMaster child) throws WTException {
        EPMMemberLink link = new EPMMemberLink();
        link.setRoles(parent, child);
        return link;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setQuantity(Quantity quantity) {
        this.quantity = quantity;
    }
}
