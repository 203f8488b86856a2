/** Stand-in for the server's product container, which may be made for a serviced part. */
package wt.pdmlink;

import wt.inf.container.WTContainer;
import wt.inf.team.ContainerTeamManaged;
import wt.part.WTPart;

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
}
