/** Stand-in for the server's access permissions. */
package wt.access;

public final class AccessPermission {

    public static final AccessPermission READ = new AccessPermission("READ");
    public static final AccessPermission DELETE = new AccessPermission("DELETE");

    private final String name;

    private AccessPermission(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
