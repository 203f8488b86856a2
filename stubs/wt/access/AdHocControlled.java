/** Stand-in for the server's type of objects that can carry ad hoc permissions. */
package wt.access;

import wt.fc.Persistable;

public interface AdHocControlled extends Persistable {
}
