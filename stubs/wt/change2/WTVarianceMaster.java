/** Stand-in for the server's variance master. */
package wt.change2;

import wt.enterprise.Master;

public class WTVarianceMaster extends Master {

    public static WTVarianceMaster newWTVarianceMaster() {
        return new WTVarianceMaster();
    }
}
