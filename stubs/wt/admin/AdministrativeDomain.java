/** Stand-in for the server's administrative domain: a named node of the domain tree, kept in a container. */
package wt.admin;

import wt.inf.container.WTContainedObject;
import wt.util.WTPropertyVetoException;
import wt.inf.container.WTContainerRef;

public class AdministrativeDomain extends WTContainedObject implements DomainAdministered {

    private String name;
    private String description;
    private boolean inheritedDomain = true;
    private AdminDomainRef domainRef;

    public String getName() {
        return name;
    }

    /** Whether the rules of the domains above apply here too. */
    public boolean isInheritedDomain() {
        return inheritedDomain;
    }

    public void setInheritedDomain(boolean inheritedDomain) throws WTPropertyVetoException {
        this.inheritedDomain = inheritedDomain;
    }

    /** The parent domain; null for the root. */
    @Override
    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    @Override
    public void setDomainRef(AdminDomainRef domainRef) {
        this.domainRef = domainRef;
    }

    static AdministrativeDomain newAdministrativeDomain(AdminDomainRef parent, String name, String description,
            WTContainerRef container) {
        AdministrativeDomain domain = new AdministrativeDomain();
        domain.domainRef = parent;
        domain.name = name;
        domain.description = description;
        domain.setContainerReference(container);
        return domain;
    }
}
