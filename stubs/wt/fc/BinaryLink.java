/** Stand-in for the server's link between two stored objects (role A and role B). */
package wt.fc;

public interface BinaryLink extends Persistable {

    Persistable getRoleAObject();

    Persistable getRoleBObject();
}
