/** Stand-in base of the server's links that hold both their role objects. */
package wt.fc;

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

    public ObjectReference getRoleAObjectRef() throws wt.util.WTException {
        return ObjectReference.newObjectReference(roleAObject);
    }

    public ObjectReference getRoleBObjectRef() throws wt.util.WTException {
        return ObjectReference.newObjectReference(roleBObject);
    }
}
