/** Stand-in for the server's administrative domain: a named node of a container's domain tree. */
package wt.admin;

import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;

public class AdministrativeDomain extends WTObject {

    private String name;
    private String description;
    private AdminDomainRef parentDomainRef;
    private WTContainerRef containerReference;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public AdminDomainRef getParentDomainRef() {
        return parentDomainRef;
    }

    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    static AdministrativeDomain newAdministrativeDomain(AdminDomainRef parent, String name, String description,
            WTContainerRef container) {
        AdministrativeDomain domain = new AdministrativeDomain();
        domain.parentDomainRef = parent;
        domain.name = name;
        domain.description = description;
        domain.containerReference = container;
        return domain;
    }
}
