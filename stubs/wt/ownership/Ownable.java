/** Stand-in for the server's type of objects that have an owner. */
package wt.ownership;

import wt.fc.Persistable;
import wt.org.WTPrincipal;

public interface Ownable extends Persistable {

    void setOwner(WTPrincipal owner);
}
