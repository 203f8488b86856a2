/** Stand-in for the server's type of change items. */
package wt.change2;

import wt.fc.Persistable;

public interface ChangeItemIfc extends Persistable {
}
