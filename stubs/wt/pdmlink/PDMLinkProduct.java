/** Stand-in for the server's product container, which may be made for a part: that part is stored in it when it is created. */
package wt.pdmlink;

import wt.inf.container.WTContainer;
import wt.inf.team.ContainerTeamManaged;
import wt.part.WTPart;
import wt.part.WTPartMaster;

public class PDMLinkProduct extends WTContainer implements ContainerTeamManaged {

    private WTPart servicedPart;

    public static PDMLinkProduct newPDMLinkProduct() {
        return new PDMLinkProduct();
    }

    public static PDMLinkProduct newPDMLinkProduct(WTPart servicedPart) {
        PDMLinkProduct product = new PDMLinkProduct();
        product.servicedPart = servicedPart;
        return product;
    }

    public WTPart getServicedPart() {
        return servicedPart;
    }

    /** The master of the part the product is made for; null if none. */
    public WTPartMaster getProduct() {
        return servicedPart == null ? null : servicedPart.getMaster();
    }
}
