/** Stand-in for the server's type of objects that lie in a cabinet. */
package wt.folder;

import wt.fc.Persistable;

public interface CabinetBased extends Persistable {
}
