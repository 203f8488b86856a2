/**
 * Stand-in for the server's base class of versioned business objects (parts, documents, CAD
 * documents, changes): a master with number and name, version and checkout info, container,
 * folder, domain, organization, owner, life cycle, team template, template info, security labels,
 * soft type and soft attribute values. A new object is version A, iteration 1, checked in.
 */
package wt.enterprise;

import java.util.HashMap;
import java.util.Map;

import wt.access.AdHocControlled;
import wt.access.SecurityLabeled;
import wt.access.SecurityLabels;
import wt.admin.AdminDomainRef;
import wt.admin.DomainAdministered;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.folder.Folder;
import wt.folder.FolderingInfo;
import wt.folder.IteratedFolderMemberLink;
import wt.iba.value.IBAHolder;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleManaged;
import wt.locks.Lockable;
import wt.lifecycle.LifeCycleState;
import wt.lifecycle.LifeCycleTemplateReference;
import wt.org.WTOrganization;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.ownership.Ownable;
import wt.series.MultilevelSeries;
import wt.team.TeamManaged;
import wt.team.TeamTemplateReference;
import wt.type.TypeDefinitionReference;
import wt.type.Typed;
import wt.sandbox.InteropInfo;
import wt.sandbox.Interoperable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.IteratedObject;
import wt.vc.VersionIdentifier;
import wt.vc.VersionInfo;
import wt.vc.Versioned;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.CheckoutInfo;
import wt.vc.wip.WIPState;
import wt.vc.wip.Workable;

public abstract class RevisionControlled extends IteratedObject implements Versioned, Workable, LifeCycleManaged,
        TeamManaged, WTContained, DomainAdministered, AdHocControlled, Ownable, SecurityLabeled, Lockable,
        Interoperable, Baselineable, Typed, IBAHolder {

    private String description;
    private WTContainerRef containerReference;
    private AdminDomainRef domainRef;
    private WTPrincipalReference organizationReference;
    private WTPrincipal owner;
    private Folder folder;
    private LifeCycleTemplateReference lifeCycleTemplate;
    private LifeCycleState state;
    private TeamTemplateReference teamTemplate;
    private TemplateInfo template;
    private VersionInfo versionInfo = new VersionInfo();
    private CheckoutInfo checkoutInfo = new CheckoutInfo();
    private SecurityLabels securityLabels;
    private InteropInfo interopInfo = new InteropInfo();
    private TypeDefinitionReference typeDefinitionReference;
    private Map<String, Object> attributeValues = new HashMap<>();

    protected RevisionControlled() {
        // Every new object starts at version A here, fixed in the constructor; the server takes
        // the first version from the object's configured series when the object is stored.
        versionInfo.setIdentifier(VersionIdentifier.newVersionIdentifier(MultilevelSeries.newMultilevelSeries(null, "A")));
    }

    /** The master a new object of this kind gets: the generic one, of this kind. */
    protected Master newMaster() {
        Master master = new Master();
        master.kind = getClass();
        return master;
    }

    private Master master() {
        if (getMasterReference() == null) {
            ObjectReference reference = new ObjectReference();
            reference.setObject(newMaster());
            setMasterReference(reference);
        }
        return (Master) getMaster();
    }

    public String getNumber() {
        return getMaster() == null ? null : ((Master) getMaster()).getNumber();
    }

    public void setNumber(String number) throws WTPropertyVetoException {
        // The number is set on the master with no check; the server's setters can veto a value,
        // but this stub never does.
        master().setNumber(number);
    }

    public String getName() {
        return getMaster() == null ? null : ((Master) getMaster()).getName();
    }

    public void setName(String name) throws WTPropertyVetoException {
        master().setName(name);
    }

    public void setDescription(String description) throws WTPropertyVetoException {
        this.description = description;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    @Override
    public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
        this.containerReference = containerReference;
    }

    public void setContainer(WTContainer container) throws WTException {
        containerReference = WTContainerRef.newWTContainerRef(container);
    }

    @Override
    public AdminDomainRef getDomainRef() {
        return domainRef;
    }

    @Override
    public void setDomainRef(AdminDomainRef domainRef) {
        this.domainRef = domainRef;
    }

    public WTPrincipalReference getOrganizationReference() {
        return organizationReference;
    }

    public void setOrganizationReference(WTPrincipalReference organizationReference) throws WTPropertyVetoException {
        this.organizationReference = organizationReference;
    }

    public void setOrganization(WTOrganization organization) throws WTException {
        organizationReference = organization == null ? null : WTPrincipalReference.newWTPrincipalReference(organization);
    }

    @Override
    public void setOwner(WTPrincipal owner) {
        this.owner = owner;
    }

    @Override
    public Folder getFolder() {
        return folder;
    }

    @Override
    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    public void setFolderingInfo(FolderingInfo folderingInfo) throws WTPropertyVetoException {
        folder = folderingInfo.getFolder();
    }

    @Override
    public LifeCycleTemplateReference getLifeCycleTemplate() {
        return lifeCycleTemplate;
    }

    @Override
    public void setLifeCycleTemplate(LifeCycleTemplateReference lifeCycleTemplate) {
        this.lifeCycleTemplate = lifeCycleTemplate;
    }

    public void setState(LifeCycleState state) throws WTPropertyVetoException {
        this.state = state;
    }

    @Override
    public TeamTemplateReference getTeamTemplate() {
        return teamTemplate;
    }

    @Override
    public void setTeamTemplate(TeamTemplateReference teamTemplate) {
        this.teamTemplate = teamTemplate;
    }

    public void setTemplate(TemplateInfo template) throws WTPropertyVetoException {
        this.template = template;
    }

    @Override
    public InteropInfo getInteropInfo() {
        return interopInfo;
    }

    @Override
    public SecurityLabels getSecurityLabels() {
        return securityLabels;
    }

    @Override
    public void setSecurityLabels(SecurityLabels securityLabels) {
        this.securityLabels = securityLabels;
    }

    @Override
    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    @Override
    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }

    @Override
    public VersionIdentifier getVersionIdentifier() {
        return versionInfo.getIdentifier();
    }

    @Override
    public CheckoutInfo getCheckoutInfo() {
        return checkoutInfo;
    }

    @Override
    protected String versionLabel() {
        return versionInfo.getIdentifier().getValue();
    }

    /**
     * A new master takes the object's container; the first iteration of a branch in a folder is
     * filed there (a working copy is not).
     */
    @Override
    protected void beforeStore() throws WTException {
        if (getMaster() instanceof Master && ((Master) getMaster()).getContainerReference() == null) {
            ((Master) getMaster()).setContainerReference(containerReference);
        }
        boolean newBranch = getIterationInfo().getBranchId() == 0;
        super.beforeStore();
        if (newBranch && folder != null && !WIPState.WORKING.equals(checkoutInfo.getState())) {
            PersistenceHelper.manager.store(new IteratedFolderMemberLink(folder, this));
        }
    }

    /** A copy, not stored, with its own version, checkout and interoperability info. */
    @Override
    public RevisionControlled copy() {
        RevisionControlled copy = (RevisionControlled) super.copy();
        copy.versionInfo = new VersionInfo();
        copy.versionInfo.setIdentifier(versionInfo.getIdentifier());
        copy.checkoutInfo = new CheckoutInfo();
        copy.interopInfo = new InteropInfo();
        copy.attributeValues = new HashMap<>(attributeValues);
        return copy;
    }

    @Override
    public TypeDefinitionReference getTypeDefinitionReference() {
        return typeDefinitionReference;
    }

    public void setTypeDefinitionReference(TypeDefinitionReference typeDefinitionReference) {
        this.typeDefinitionReference = typeDefinitionReference;
    }

    /** The soft attribute values, by attribute name. */
    @Override
    public Map<String, Object> getAttributeValues() {
        return attributeValues;
    }

    public String getIdentity() {
        return toString();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + getNumber() + " " + versionLabel() + "."
                + getIterationIdentifier().getValue();
    }
}
