/** Stand-in for the server's link from a change notice (role A) to a change task it includes (role B). */
package wt.change2;

import wt.fc.ObjectToObjectLink;

public class IncludedIn2 extends ObjectToObjectLink {

    IncludedIn2(WTChangeOrder2 order, WTChangeActivity2 activity) {
        setRoles(order, activity);
    }
}
