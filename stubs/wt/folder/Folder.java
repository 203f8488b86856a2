/** Stand-in for the server's folder: a named place in a container that holds folder entries. */
package wt.folder;

import wt.admin.AdminDomainRef;
import wt.admin.DomainAdministered;
import wt.inf.container.WTContainedObject;
import wt.inf.container.WTContainerRef;

public abstract class Folder extends WTContainedObject implements DomainAdministered, CabinetBased {

    private String name;
    private String description;
    private AdminDomainRef domainRef;

    public String getName() {
        return name;
    }

    /** The folder's path in its container, e.g. "/Default/Test". */
    public abstract String getFolderPath();

    @Override
    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    @Override
    public void setDomainRef(AdminDomainRef domainRef) {
        this.domainRef = domainRef;
    }

    void init(String name, AdminDomainRef domainRef, String description, WTContainerRef containerReference) {
        this.name = name;
        this.domainRef = domainRef;
        this.description = description;
        setContainerReference(containerReference);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getFolderPath();
    }
}
