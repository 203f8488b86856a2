/** Stand-in for the server's access permissions. */
package wt.access;

public final class AccessPermission {

    public static final AccessPermission READ = new AccessPermission("READ");

    private final String name;

    private AccessPermission(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
