/**
 * Stand-in for the server's access control rule: in a domain, for a type and (optionally) a state,
 * the permissions granted, denied and absolutely denied to a principal (or to all but it).
 */
package wt.access;

import wt.admin.AdminDomainRef;
import wt.fc.WTObject;
import wt.lifecycle.State;
import wt.org.WTPrincipalReference;

public class AccessPolicyRule extends WTObject {

    final AdminDomainRef domain;
    final String typeName;
    final State state;
    final WTPrincipalReference principal;
    final boolean allExceptPrincipal;
    final AccessPermissionSet grant;
    final AccessPermissionSet deny;
    final AccessPermissionSet absoluteDeny;

    AccessPolicyRule(AdminDomainRef domain, String typeName, State state, WTPrincipalReference principal,
            boolean allExceptPrincipal, AccessPermissionSet grant, AccessPermissionSet deny,
            AccessPermissionSet absoluteDeny) {
        this.domain = domain;
        this.typeName = typeName;
        this.state = state;
        this.principal = principal;
        this.allExceptPrincipal = allExceptPrincipal;
        this.grant = grant;
        this.deny = deny;
        this.absoluteDeny = absoluteDeny;
    }

    /** The same domain, type, state, principal and flag. */
    boolean sameTarget(AdminDomainRef domain, String typeName, State state, WTPrincipalReference principal,
            boolean allExceptPrincipal) {
        return this.domain.equals(domain) && this.typeName.equals(typeName) && java.util.Objects.equals(this.state, state)
                && this.principal.equals(principal) && this.allExceptPrincipal == allExceptPrincipal;
    }
}
