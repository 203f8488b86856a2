/** Stand-in for the server's set of access permissions. */
package wt.access;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class AccessPermissionSet {

    final Set<AccessPermission> permissions = new LinkedHashSet<>();

    public AccessPermissionSet() {
    }

    public AccessPermissionSet(AccessPermission permission) {
        permissions.add(permission);
    }

    public boolean add(AccessPermission permission) {
        return permissions.add(permission);
    }

    public Iterator iterator() {
        return permissions.iterator();
    }

    /** Whether the set holds the permission or ALL. */
    boolean includes(AccessPermission permission) {
        return permissions.contains(permission) || permissions.contains(AccessPermission.ALL);
    }
}
