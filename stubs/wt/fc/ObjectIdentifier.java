/** Stand-in for the server's object identifier: class name and sequence id. */
package wt.fc;

import java.io.Serializable;
import java.util.Objects;

import wt.util.WTException;

/**
 * Holds a class name and id as given; two identifiers are equal when both match, and one prints as
 * classname:id.
 */
public final class ObjectIdentifier implements QueryKey, Serializable {

    private final String classname;
    private final long id;

    private ObjectIdentifier(String classname, long id) {
        this.classname = classname;
        this.id = id;
    }

    public static ObjectIdentifier newObjectIdentifier(Class<?> theClass, long id) throws WTException {
        return new ObjectIdentifier(theClass.getName(), id);
    }

    public static ObjectIdentifier newObjectIdentifier(String classname, long id) throws WTException {
        return new ObjectIdentifier(classname, id);
    }

    @Override
    public String getClassname() {
        return classname;
    }

    public long getId() {
        return id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ObjectIdentifier && ((ObjectIdentifier) other).id == id
                && ((ObjectIdentifier) other).classname.equals(classname);
    }

    @Override
    public int hashCode() {
        return Objects.hash(classname, id);
    }

    @Override
    public String toString() {
        return classname + ":" + id;
    }
}
