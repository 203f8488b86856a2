/** Stand-in for the server's container (site, organization, product, library, project). */
package wt.inf.container;

import wt.admin.AdminDomainRef;
import wt.fc.WTObject;
import wt.folder.Cabinet;
import wt.org.DirectoryContextProvider;

public abstract class WTContainer extends WTObject {

    private String name;
    private WTContainerRef containerReference;
    private AdminDomainRef domainRef;
    private Cabinet defaultCabinet;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    /** The container this one is placed in; null for the exchange container. */
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
    }

    /** The container's default domain. */
    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    void setDomainRef(AdminDomainRef domainRef) {
        this.domainRef = domainRef;
    }

    public Cabinet getDefaultCabinet() {
        return defaultCabinet;
    }

    void setDefaultCabinet(Cabinet defaultCabinet) {
        this.defaultCabinet = defaultCabinet;
    }

    /** The directory context of the container's principals: that of the container it is placed in. */
    public DirectoryContextProvider getContextProvider() {
        return containerReference.getContainer().getContextProvider();
    }
}
