/**
 * Stand-in for the server's access control service. It keeps no access rules or ad hoc grants yet,
 * so every access is allowed and there is nothing to remove.
 */
package wt.access;

import wt.admin.AdminDomainRef;
import wt.util.WTException;

public class AccessControlManager {

    public void checkAccess(Object object, AccessPermission permission) throws WTException {
        // no rules: allowed
    }

    public AdHocControlled removePermissions(AdHocControlled object, AdHocAccessKey key) throws WTException {
        return object;
    }

    public void deleteAccessControlRules(AdminDomainRef domain) throws WTException {
        // no rules to delete
    }
}
