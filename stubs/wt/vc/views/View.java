/** Stand-in for the server's view (design, manufacturing, ...) of parts. */
package wt.vc.views;

import wt.fc.WTObject;

public class View extends WTObject {

    private String name;

    public String getName() {
        return name;
    }
}
