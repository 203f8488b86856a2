/** Stand-in for the server's folder: a named place in a container that holds folder entries. */
package wt.folder;

import wt.admin.AdminDomainRef;
import wt.fc.WTObject;
import wt.inf.container.WTContainerRef;

public abstract class Folder extends WTObject {

    private String name;
    private String description;
    private AdminDomainRef domainRef;
    private WTContainerRef containerReference;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    void init(String name, AdminDomainRef domainRef, String description, WTContainerRef containerReference) {
        this.name = name;
        this.domainRef = domainRef;
        this.description = description;
        this.containerReference = containerReference;
    }
}
