/** Stand-in base of the server's links that hold both their role objects. */
package wt.fc;

import wt.util.WTException;

public abstract class ObjectToObjectLink extends WTObject implements BinaryLink {

    private Persistable roleAObject;
    private Persistable roleBObject;

    protected void setRoles(Persistable roleAObject, Persistable roleBObject) {
        this.roleAObject = roleAObject;
        this.roleBObject = roleBObject;
    }

    @Override
    public Persistable getRoleAObject() {
        return roleAObject;
    }

    @Override
    public Persistable getRoleBObject() {
        return roleBObject;
    }

    /** A copy, not stored, that another role A object holds. */
    public ObjectToObjectLink copyFor(Persistable roleAObject) {
        ObjectToObjectLink copy = (ObjectToObjectLink) copy();
        copy.roleAObject = roleAObject;
        return copy;
    }

    public WTReference getRoleAObjectRef() throws WTException {
        return ObjectReference.newObjectReference(roleAObject);
    }

    public WTReference getRoleBObjectRef() throws WTException {
        return ObjectReference.newObjectReference(roleBObject);
    }
}
