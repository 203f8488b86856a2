/** Stand-in for the server's identifier of an object known by its federation identifier. */
package wt.ufid;

import wt.fc.ObjectReference;

public class RemoteObjectId {

    private final ObjectReference objectReference;

    RemoteObjectId(ObjectReference objectReference) {
        this.objectReference = objectReference;
    }

    public ObjectReference getObjectReference() {
        return objectReference;
    }
}
