/** Stand-in for the server's type of objects that belong to an administrative domain. */
package wt.admin;

import wt.fc.Persistable;
import wt.util.WTPropertyVetoException;

public interface DomainAdministered extends Persistable {

    AdminDomainRef getDomainRef();

    void setDomainRef(AdminDomainRef domainRef) throws WTPropertyVetoException;
}
