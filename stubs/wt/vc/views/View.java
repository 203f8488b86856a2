/** Stand-in for the server's view (design, manufacturing, ...) of parts: a stored, named object. */
package wt.vc.views;

import wt.fc.WTObject;

public class View extends WTObject {

    private String name;

    /** A view that is not stored yet. */
    public static View newView(String name) {
        View view = new View();
        view.name = name;
        return view;
    }

    public String getName() {
        return name;
    }
}
