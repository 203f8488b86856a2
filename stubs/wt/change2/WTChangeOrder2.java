/** Stand-in for the server's change notice: a versioned change item. */
package wt.change2;

import wt.enterprise.RevisionControlled;

public class WTChangeOrder2 extends RevisionControlled implements ChangeItemIfc {
}
