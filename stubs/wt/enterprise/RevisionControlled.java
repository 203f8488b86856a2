/**
 * Stand-in for the server's base class of versioned business objects (parts, documents, changes):
 * iteration info, number, name, container, folder, domain, organization, life cycle and team template.
 */
package wt.enterprise;

import wt.access.AdHocControlled;
import wt.admin.AdminDomainRef;
import wt.admin.DomainAdministered;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleManaged;
import wt.lifecycle.LifeCycleTemplateReference;
import wt.org.WTPrincipalReference;
import wt.team.TeamManaged;
import wt.team.TeamTemplateReference;
import wt.util.WTPropertyVetoException;
import wt.vc.IteratedObject;

public abstract class RevisionControlled extends IteratedObject implements FolderEntry, LifeCycleManaged,
        TeamManaged, WTContained, DomainAdministered, AdHocControlled {

    private String number;
    private String name;
    private String description;
    private WTContainerRef containerReference;
    private AdminDomainRef domainRef;
    private WTPrincipalReference organizationReference;
    private Folder folder;
    private LifeCycleTemplateReference lifeCycleTemplate;
    private TeamTemplateReference teamTemplate;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) throws WTPropertyVetoException {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws WTPropertyVetoException {
        this.name = name;
    }

    public void setDescription(String description) throws WTPropertyVetoException {
        this.description = description;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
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

    public void setContainerReference(WTContainerRef containerReference) throws WTPropertyVetoException {
        this.containerReference = containerReference;
    }

    @Override
    public Folder getFolder() {
        return folder;
    }

    @Override
    public void setFolder(Folder folder) {
        this.folder = folder;
    }

    @Override
    public LifeCycleTemplateReference getLifeCycleTemplate() {
        return lifeCycleTemplate;
    }

    @Override
    public void setLifeCycleTemplate(LifeCycleTemplateReference lifeCycleTemplate) {
        this.lifeCycleTemplate = lifeCycleTemplate;
    }

    @Override
    public TeamTemplateReference getTeamTemplate() {
        return teamTemplate;
    }

    @Override
    public void setTeamTemplate(TeamTemplateReference teamTemplate) {
        this.teamTemplate = teamTemplate;
    }
}
