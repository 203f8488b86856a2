/** Stand-in for the server's reference to a view. */
package wt.vc.views;

import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.util.WTException;

public class ViewReference extends ObjectReference {

    public static ViewReference newViewReference(View view) throws WTException {
        ViewReference reference = new ViewReference();
        reference.setObject(view);
        return reference;
    }

    public static ViewReference newViewReference(ObjectIdentifier key) throws WTException {
        ViewReference reference = new ViewReference();
        reference.setKey(key);
        return reference;
    }
}
