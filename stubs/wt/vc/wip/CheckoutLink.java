/** Stand-in for the server's link from a checked-out original (role A) to its working copy (role B), made by a principal. */
package wt.vc.wip;

import wt.fc.ObjectToObjectLink;
import wt.org.WTPrincipal;

public class CheckoutLink extends ObjectToObjectLink {

    private final WTPrincipal principal;

    CheckoutLink(Workable original, Workable workingCopy, WTPrincipal principal) {
        setRoles(original, workingCopy);
        this.principal = principal;
    }

    /** Who checked the original out. */
    WTPrincipal getPrincipal() {
        return principal;
    }

    public Workable getOriginalCopy() {
        return (Workable) getRoleAObject();
    }

    public Workable getWorkingCopy() {
        return (Workable) getRoleBObject();
    }
}
