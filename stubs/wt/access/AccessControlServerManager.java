/** Stand-in for the server-side access control service: ad hoc grants of a set of permissions, optionally until a time. */
package wt.access;

import java.util.Collections;
import java.util.Iterator;

import wt.fc.WTReference;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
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

    /** The object's entries under the key. */
    public WTCollection getAdHocEntries(AdHocControlled object, AdHocAccessKey key) throws WTException {
        WTCollection entries = new WTArrayList();
        for (Object entry : Collections.list(AccessControlHelper.manager.getEntries(object))) {
            if (((WTAclEntry) entry).getOwnerKey() == key) {
                entries.add(entry);
            }
        }
        return entries;
    }

    /** The object's entries under the key that end at the expiration. */
    public WTCollection getAdHocEntries(AdHocControlled object, AdHocAccessKey key, long expiration)
            throws WTException {
        WTCollection entries = getAdHocEntries(object, key);
        entries.removeIf(entry -> ((WTAclEntry) ((WTReference) entry).getObject()).expiration != expiration);
        return entries;
    }

    public void changePermissions(AdHocControlled object, WTPrincipalReference principal,
            AccessPermissionSet from, AccessPermissionSet to, AdHocAccessKey key) throws WTException {
        changePermissions(object, principal, from, to, key, 0);
    }

    /** Replaces the principal's grants of the from-set under the key by grants of the to-set. */
    public void changePermissions(AdHocControlled object, WTPrincipalReference principal,
            AccessPermissionSet from, AccessPermissionSet to, AdHocAccessKey key, long expiration) throws WTException {
        for (Object entry : Collections.list(AccessControlHelper.manager.getEntries(object))) {
            if (((WTAclEntry) entry).getOwnerKey() == key && ((WTAclEntry) entry).getPrincipalReference().equals(principal)) {
                ((WTAclEntry) entry).permissions.removeAll(from.permissions);
            }
        }
        addPermissions(object, principal, to, key, expiration);
    }
}
