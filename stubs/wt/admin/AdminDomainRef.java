/** Stand-in for the server's reference to an administrative domain. */
package wt.admin;

import wt.fc.ObjectReference;
import wt.util.WTException;

/**
 * Holds the domain itself; getName reads it back.
 */
public class AdminDomainRef extends ObjectReference {

    public static AdminDomainRef newAdminDomainRef(AdministrativeDomain domain) throws WTException {
        AdminDomainRef reference = new AdminDomainRef();
        reference.setObject(domain);
        return reference;
    }

    public String getName() {
        return ((AdministrativeDomain) getObject()).getName();
    }
}
