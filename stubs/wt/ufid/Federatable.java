/** Stand-in for the server's type of objects that carry a federation identifier. */
package wt.ufid;

import wt.fc.Persistable;

public interface Federatable extends Persistable {

    FederatableInfo getFederatableInfo();
}
