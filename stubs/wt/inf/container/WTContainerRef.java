/** Stand-in for the server's reference to a container. */
package wt.inf.container;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class WTContainerRef extends ObjectReference {

    public static WTContainerRef newWTContainerRef(WTContainer container) throws WTException {
        WTContainerRef reference = new WTContainerRef();
        reference.setObject(container);
        return reference;
    }

    public WTContainer getContainer() {
        return (WTContainer) getObject();
    }

    public WTContainer getReferencedContainer() {
        return getContainer();
    }

    public WTContainer getReferencedContainerReadOnly() {
        return getContainer();
    }

    public Object getReadOnlyObject() {
        return getObject();
    }
}
