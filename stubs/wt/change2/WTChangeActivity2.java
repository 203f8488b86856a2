/** Stand-in for the server's change task: a versioned change item. */
package wt.change2;

import wt.enterprise.RevisionControlled;

public class WTChangeActivity2 extends RevisionControlled implements ChangeItemIfc {
}
