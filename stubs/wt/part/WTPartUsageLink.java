/** Stand-in for the server's part usage: a parent part iteration (role A) uses a quantity of a child part master (role B). */
package wt.part;

import wt.fc.ObjectToObjectLink;
import wt.util.WTException;
import wt.vc.struct.IteratedLink;

public class WTPartUsageLink extends ObjectToObjectLink implements IteratedLink {

    private final Quantity quantity = Quantity.newQuantity(1, QuantityUnit.EA);

    public static WTPartUsageLink newWTPartUsageLink(WTPart parent, WTPartMaster child) throws WTException {
        WTPartUsageLink link = new WTPartUsageLink();
        link.setRoles(parent, child);
        return link;
    }

    public Quantity getQuantity() {
        return quantity;
    }
}
