/** Stand-in for the server-side access control service: ad hoc grants of a set of permissions, optionally until a time. */
package wt.access;

import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class AccessControlServerManager {

    public AdHocControlled addPermissions(AdHocControlled object, WTPrincipalReference principal,
            AccessPermissionSet permissions, AdHocAccessKey key) throws WTException {
        return addPermissions(object, principal, permissions, key, 0);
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
