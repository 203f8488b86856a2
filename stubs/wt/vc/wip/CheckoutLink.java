/** Stand-in for the server's link from a checked-out original (role A) to its working copy (role B). */
package wt.vc.wip;

import wt.fc.ObjectToObjectLink;

public class CheckoutLink extends ObjectToObjectLink {

    CheckoutLink(Workable original, Workable workingCopy) {
        setRoles(original, workingCopy);
    }

    public Workable getOriginalCopy() {
        return (Workable) getRoleAObject();
    }

    public Workable getWorkingCopy() {
        return (Workable) getRoleBObject();
    }
}
