/** Stand-in for the server's reference to a view. */
package wt.vc.views;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class ViewReference extends ObjectReference {

    public static ViewReference newViewReference(View view) throws WTException {
        ViewReference reference = new ViewReference();
        reference.setObject(view);
        return reference;
    }
}
