/** Stand-in for the server's access control list entry: permissions granted to a principal under an ad hoc key. */
package wt.access;

import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;

import wt.fc.WTObject;
import wt.org.WTPrincipalReference;

public class WTAclEntry extends WTObject {

    private final AdHocAccessKey ownerKey;
    private final WTPrincipalReference principalReference;
    final Set<AccessPermission> permissions = new LinkedHashSet<>();
    /** When the grants end (milliseconds since 1970); 0 for never. */
    long expiration;

    WTAclEntry(AdHocAccessKey ownerKey, WTPrincipalReference principalReference) {
        this.ownerKey = ownerKey;
        this.principalReference = principalReference;
    }

    public AdHocAccessKey getOwnerKey() {
        return ownerKey;
    }

    /** The id of what owns the entry: the stand-in's entries are owned by their key alone, so 0. */
    public long getOwnerId() {
        return 0;
    }

    public WTPrincipalReference getPrincipalReference() {
        return principalReference;
    }

    public Enumeration getPermissions() {
        return Collections.enumeration(permissions);
    }
}
