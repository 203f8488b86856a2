/** Stand-in for the server's ownership helper. */
package wt.ownership;

import wt.org.WTPrincipal;
import wt.util.WTException;

public class OwnershipHelper {

    public static void setOwner(Ownable object, WTPrincipal owner) throws WTException {
        object.setOwner(owner);
    }
}
