/** Stand-in for the server's reference to a principal. */
package wt.org;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class WTPrincipalReference extends ObjectReference {

    /** Every principal. */
    public static final WTPrincipalReference ALL = new WTPrincipalReference();

    public static WTPrincipalReference newWTPrincipalReference(WTPrincipal principal) throws WTException {
        WTPrincipalReference reference = new WTPrincipalReference();
        reference.setObject(principal);
        return reference;
    }

    public WTPrincipal getPrincipal() {
        return (WTPrincipal) getObject();
    }

    public String getName() {
        WTPrincipal principal = (WTPrincipal) getObject();
        return principal == null ? null : principal.getName();
    }
}
