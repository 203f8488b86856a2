/** Stand-in for the server's data that an object made in a project gets when it is first checked in to a product or library. */
package wt.sandbox;

import wt.folder.Folder;
import wt.inf.container.WTContainerRef;
import wt.lifecycle.LifeCycleTemplateReference;
import wt.team.TeamTemplateReference;
import wt.util.WTPropertyVetoException;

public class InitialCheckinData {

    private WTContainerRef targetContainerRef;
    private Folder folder;
    /**
     * Number, name, CAD name and renumber flag are stored but never applied by this stub's
     * check-in; the server's initial check-in gives the object the number and name set here.
     */
    private String number;
    private String name;
    private String cadName;
    private LifeCycleTemplateReference lifeCycleTemplateRef;
    private TeamTemplateReference teamTemplateRef;
    private boolean renumberIfRequired;

    WTContainerRef getTargetContainerRef() {
        return targetContainerRef;
    }

    public void setTargetContainerRef(WTContainerRef targetContainerRef) throws WTPropertyVetoException {
        this.targetContainerRef = targetContainerRef;
    }

    Folder getFolder() {
        return folder;
    }

    public void setFolder(Folder folder) throws WTPropertyVetoException {
        this.folder = folder;
    }

    public void setNumber(String number) throws WTPropertyVetoException {
        this.number = number;
    }

    public void setName(String name) throws WTPropertyVetoException {
        this.name = name;
    }

    public void setCadName(String cadName) throws WTPropertyVetoException {
        this.cadName = cadName;
    }

    LifeCycleTemplateReference getLifeCycleTemplateRef() {
        return lifeCycleTemplateRef;
    }

    public void setLifeCycleTemplateRef(LifeCycleTemplateReference lifeCycleTemplateRef) throws WTPropertyVetoException {
        this.lifeCycleTemplateRef = lifeCycleTemplateRef;
    }

    TeamTemplateReference getTeamTemplateRef() {
        return teamTemplateRef;
    }

    public void setTeamTemplateRef(TeamTemplateReference teamTemplateRef) throws WTPropertyVetoException {
        this.teamTemplateRef = teamTemplateRef;
    }

    public void setRenumberIfRequired(boolean renumberIfRequired) throws WTPropertyVetoException {
        this.renumberIfRequired = renumberIfRequired;
    }
}
