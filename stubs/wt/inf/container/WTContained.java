/** Stand-in for the server's type of objects kept in a container. */
package wt.inf.container;

import wt.fc.Persistable;
import wt.util.WTPropertyVetoException;

public interface WTContained extends Persistable {

    /** The attribute path of the container's object id, for queries. */
    String CONTAINER_ID = "containerReference.key.id";

    WTContainerRef getContainerReference();

    void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException;

    default WTContainer getContainer() {
        return getContainerReference() == null ? null : getContainerReference().getContainer();
    }
}
