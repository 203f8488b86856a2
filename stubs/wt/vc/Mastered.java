/** Stand-in for the server's master: what all iterations of one object share. */
package wt.vc;

import wt.fc.Persistable;

public interface Mastered extends Persistable {
}
