/** Stand-in for the server's type of objects that a principal can lock. */
package wt.locks;

import wt.fc.Persistable;

public interface Lockable extends Persistable {
}
