/**
 * Stand-in for the server's base class of versioned business objects (parts, documents, changes):
 * iteration info, name, container, folder, life cycle and team template.
 */
package wt.enterprise;

import wt.fc.WTObject;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleManaged;
import wt.lifecycle.LifeCycleTemplateReference;
import wt.team.TeamManaged;
import wt.team.TeamTemplateReference;
import wt.util.WTPropertyVetoException;
import wt.vc.Iterated;
import wt.vc.IterationInfo;

public abstract class RevisionControlled extends WTObject implements Iterated, FolderEntry, LifeCycleManaged,
        TeamManaged {

    private IterationInfo iterationInfo = new IterationInfo();
    private String name;
    private WTContainerRef containerReference;
    private Folder folder;
    private LifeCycleTemplateReference lifeCycleTemplate;
    private TeamTemplateReference teamTemplate;

    @Override
    public IterationInfo getIterationInfo() {
        return iterationInfo;
    }

    @Override
    public void setIterationInfo(IterationInfo iterationInfo) {
        this.iterationInfo = iterationInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws WTPropertyVetoException {
        this.name = name;
    }

    public WTContainerRef getContainerReference() {
        return containerReference;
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
