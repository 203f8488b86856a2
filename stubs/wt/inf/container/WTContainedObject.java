/** Stand-in base of the server's stored objects that are kept in a container: their container reference. */
package wt.inf.container;

import wt.fc.WTObject;

public abstract class WTContainedObject extends WTObject implements WTContained {

    private WTContainerRef containerReference;

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    @Override
    public void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
    }
}
