/** Stand-in for the server's work-in-progress states: checked in, checked out, working copy. */
package wt.vc.wip;

import wt.fc.EnumeratedType;

public class WIPState extends EnumeratedType {

    public static final WIPState CHECKED_IN = toType(new WIPState(), "c/i");
    public static final WIPState CHECKED_OUT = toType(new WIPState(), "c/o");
    public static final WIPState WORKING = toType(new WIPState(), "wrk");
}
