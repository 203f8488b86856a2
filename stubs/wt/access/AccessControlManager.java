/**
 * Stand-in for the server's access control service. It keeps the ad hoc grants of each object (an
 * entry per key and principal); access is allowed to the administrator and as the grants to a
 * principal or to a group it belongs to allow. It keeps no access rules.
 */
package wt.access;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.fc.Persistable;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;

public class AccessControlManager {

    private final Map<Persistable, List<WTAclEntry>> grants = Collections.synchronizedMap(new WeakHashMap<>());

    /** Throws unless the session's principal has the permission, where the session enforces access. */
    public void checkAccess(Object object, AccessPermission permission) throws WTException {
        if (SessionServerHelper.manager.isAccessEnforced()
                && !hasAccess(SessionHelper.getPrincipal(), (Persistable) object, permission)) {
            throw new NotAuthorizedException(SessionHelper.getPrincipal() + " may not " + permission + " " + object);
        }
    }

    public boolean hasAccess(WTPrincipal principal, Persistable object, AccessPermission permission)
            throws WTException {
        if (principal == null) {
            return false;
        }
        if (principal.getName().equals(AdministrativeDomainHelper.ADMINISTRATOR_NAME)) {
            return true;
        }
        for (WTAclEntry entry : entries(object)) {
            WTPrincipal grantee = (WTPrincipal) entry.getPrincipalReference().getObject();
            boolean applies = grantee == principal
                    || grantee instanceof WTGroup && OrganizationServicesHelper.manager.isMember((WTGroup) grantee, principal);
            if (applies && (entry.permissions.contains(permission) || entry.permissions.contains(AccessPermission.ALL))) {
                return true;
            }
        }
        return false;
    }

    public AdHocControlled addPermission(AdHocControlled object, WTPrincipalReference principal,
            AccessPermission permission, AdHocAccessKey key) throws WTException {
        List<WTAclEntry> entries = entries(object);
        WTAclEntry entry = entries.stream().filter(e -> e.getOwnerKey() == key && e.getPrincipalReference().equals(principal))
                .findFirst().orElse(null);
        if (entry == null) {
            entry = new WTAclEntry(key, principal);
            entries.add(entry);
        }
        entry.permissions.add(permission);
        return object;
    }

    /** Removes the grants under the key. */
    public AdHocControlled removePermissions(AdHocControlled object, AdHocAccessKey key) throws WTException {
        entries(object).removeIf(entry -> entry.getOwnerKey() == key);
        return object;
    }

    public Enumeration getEntries(AdHocControlled object) throws WTException {
        return Collections.enumeration(new ArrayList<>(entries(object)));
    }

    /** The grants as text: a line per entry with key, principal and permissions. */
    public String showPermissions(AdHocControlled object) throws WTException {
        StringBuilder text = new StringBuilder();
        for (WTAclEntry entry : entries(object)) {
            text.append(entry.getOwnerKey()).append(' ').append(entry.getPrincipalReference().getName()).append(": ")
                    .append(entry.permissions).append('\n');
        }
        return text.toString();
    }

    public void deleteAccessControlRules(AdminDomainRef domain) throws WTException {
        // no rules to delete
    }

    private List<WTAclEntry> entries(Persistable object) {
        return grants.computeIfAbsent(object, o -> Collections.synchronizedList(new ArrayList<>()));
    }
}
