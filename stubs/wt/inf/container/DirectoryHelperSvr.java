/** Stand-in for the server's directory helper of containers. */
package wt.inf.container;

import wt.admin.AdminDomainRef;

public class DirectoryHelperSvr {

    /** The domain of the container's principals: an organization's private domain, else the default domain. */
    public static AdminDomainRef getPrincipalDomainRef(WTContainer container) {
        return container instanceof OrgContainer ? ((OrgContainer) container).getPrivateDomainReference()
                : container.getDefaultDomainReference();
    }
}
