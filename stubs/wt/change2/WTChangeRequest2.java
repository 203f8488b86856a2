/** Stand-in for the server's change request: a versioned change item. */
package wt.change2;

import wt.enterprise.RevisionControlled;

public class WTChangeRequest2 extends RevisionControlled implements ChangeItemIfc {
}
