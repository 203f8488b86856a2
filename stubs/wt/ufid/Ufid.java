/** Stand-in for the server's federation identifier: a value within a repository, stored for the object it identifies. */
package wt.ufid;

import wt.fc.ObjectReference;
import wt.fc.WTObject;
import wt.util.WTException;

public class Ufid extends WTObject {

    private final String value;
    private final String repository;
    private ObjectReference objectReference;

    public Ufid(String value, String repository) {
        this.value = value;
        this.repository = repository;
    }

    public ObjectReference getObjectReference() {
        return objectReference;
    }

    void setObject(Federatable object) throws WTException {
        objectReference = ObjectReference.newObjectReference(object);
    }

    /** "value@repository". */
    @Override
    public String toString() {
        return value + "@" + repository;
    }
}
