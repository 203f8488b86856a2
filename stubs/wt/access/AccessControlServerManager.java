/** Stand-in for the server-side access control service: ad hoc grants of a set of permissions, optionally until a time. */
package wt.access;

import java.util.Iterator;

import wt.fc.collections.WTSet;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class AccessControlServerManager {

    public AdHocControlled addPermissions(AdHocControlled object, WTPrincipalReference principal,
            AccessPermissionSet permissions, AdHocAccessKey key) throws WTException {
        return addPermissions(object, principal, permissions, key, 0);
    }

    /** The same grants on each object of the set. */
    public WTSet addPermissions(WTSet objects, WTPrincipalReference principal, AccessPermissionSet permissions,
            AdHocAccessKey key) throws WTException {
        for (Iterator i = objects.persistableIterator(); i.hasNext();) {
            addPermissions((AdHocControlled) i.next(), principal, permissions, key);
        }
        return objects;
    }

    /** Grants that end at the expiration (milliseconds since 1970; 0 for never). */
    public AdHocControlled addPermissions(AdHocControlled object, WTPrincipalReference principal,
            AccessPermissionSet permissions, AdHocAccessKey key, long expiration) throws WTException {
        for (AccessPermission permission : permissions.permissions) {
            AccessControlHelper.manager.grant(object, principal, permission, key, expiration);
        }
        return object;
    }
}
