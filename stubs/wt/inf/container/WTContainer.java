/**
 * Stand-in for the server's container (site, organization, product, library, project): placed in a
 * parent container, with its own domains, default cabinet, template and, for team-managed kinds,
 * its team.
 */
package wt.inf.container;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.admin.DomainAdministered;
import wt.fc.WTObject;
import wt.folder.Cabinet;
import wt.inf.team.ContainerTeamReference;
import wt.org.DirectoryContextProvider;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.ownership.Ownable;
import wt.util.WTPropertyVetoException;

public abstract class WTContainer extends WTObject implements WTContained, DomainAdministered, Ownable {

    private final WTContainerInfo containerInfo = new WTContainerInfo();
    private String description;
    private WTContainerRef containerReference;
    private AdminDomainRef domainRef;
    private AdminDomainRef defaultDomainReference;
    private AdminDomainRef systemDomainReference;
    private Cabinet defaultCabinet;
    private WTPrincipal owner;
    private WTGroup administrators;
    private WTContainerTemplate containerTemplate;
    private boolean privateAccess;
    private boolean extendable;
    private boolean sharingEnabled;
    private boolean inheritedDomain = true;
    private ContainerTeamReference containerTeamReference;
    private ContainerTeamReference sharedTeamReference;

    public WTContainerInfo getContainerInfo() {
        return containerInfo;
    }

    public String getName() {
        return containerInfo.getName();
    }

    public String getContainerName() {
        return getName();
    }

    public void setName(String name) {
        containerInfo.setName(name);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /** The container this one is placed in; null for the exchange container. */
    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    @Override
    public void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
    }

    public void setContainer(WTContainer container) throws wt.util.WTException {
        containerReference = WTContainerRef.newWTContainerRef(container);
    }

    /** The domain the container belongs to: its default domain. */
    @Override
    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    @Override
    public void setDomainRef(AdminDomainRef domainRef) {
        this.domainRef = domainRef;
    }

    public AdminDomainRef getDefaultDomainReference() {
        return defaultDomainReference;
    }

    public void setDefaultDomainReference(AdminDomainRef defaultDomainReference) {
        this.defaultDomainReference = defaultDomainReference;
    }

    public AdminDomainRef getSystemDomainReference() {
        return systemDomainReference;
    }

    public void setSystemDomainReference(AdminDomainRef systemDomainReference) {
        this.systemDomainReference = systemDomainReference;
    }

    public Cabinet getDefaultCabinet() {
        return defaultCabinet;
    }

    void setDefaultCabinet(Cabinet defaultCabinet) {
        this.defaultCabinet = defaultCabinet;
    }

    public WTPrincipal getOwner() {
        return owner;
    }

    @Override
    public void setOwner(WTPrincipal owner) {
        this.owner = owner;
    }

    public void setSubscriber(boolean subscriber) {
        // the stand-in has no subscriptions
    }

    public void setBusinessNamespace(boolean businessNamespace) {
        // the stand-in enforces no namespaces
    }

    /** The group of the container's administrators. */
    public WTGroup getAdministrators() {
        return administrators;
    }

    void setAdministrators(WTGroup administrators) {
        this.administrators = administrators;
    }

    public WTContainerTemplate getContainerTemplate() {
        return containerTemplate;
    }

    public void setContainerTemplate(WTContainerTemplate containerTemplate) {
        this.containerTemplate = containerTemplate;
    }

    void setPrivateAccess(boolean privateAccess) {
        this.privateAccess = privateAccess;
    }

    /** The container's default domain. */
    public AdministrativeDomain getDefaultDomain() {
        return defaultDomainReference == null ? null : (AdministrativeDomain) defaultDomainReference.getObject();
    }

    /** Who creates the container: its owner. */
    public void setCreator(WTUser creator) throws WTPropertyVetoException {
        setOwner(creator);
    }

    public boolean isSharingEnabled() {
        return sharingEnabled;
    }

    public void setSharingEnabled(boolean sharingEnabled) throws WTPropertyVetoException {
        this.sharingEnabled = sharingEnabled;
    }

    public void setInheritedDomain(boolean inheritedDomain) throws WTPropertyVetoException {
        this.inheritedDomain = inheritedDomain;
    }

    public boolean isExtendable() {
        return extendable;
    }

    public void setExtendable(boolean extendable) {
        this.extendable = extendable;
    }

    /** The team of a team-managed container. */
    public ContainerTeamReference getContainerTeamReference() {
        return containerTeamReference;
    }

    public void setContainerTeamReference(ContainerTeamReference containerTeamReference) {
        this.containerTeamReference = containerTeamReference;
    }

    /** The shared team assigned to a team-managed container, if any. */
    public ContainerTeamReference getSharedTeamReference() {
        return sharedTeamReference;
    }

    public void setSharedTeamReference(ContainerTeamReference sharedTeamReference) {
        this.sharedTeamReference = sharedTeamReference;
    }

    /** The directory context of the container's principals: that of the container it is placed in. */
    public DirectoryContextProvider getContextProvider() {
        return containerReference.getContainer().getContextProvider();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getName();
    }
}
