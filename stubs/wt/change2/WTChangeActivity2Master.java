/** Stand-in for the server's change task master. */
package wt.change2;

import wt.enterprise.Master;

public class WTChangeActivity2Master extends Master {

    public static WTChangeActivity2Master newWTChangeActivity2Master() {
        return new WTChangeActivity2Master();
    }
}
