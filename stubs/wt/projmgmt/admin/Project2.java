/** Stand-in for the server's project container, which may have navigation criteria (a filter). */
package wt.projmgmt.admin;

import wt.fc.ObjectReference;
import wt.inf.container.WTContainer;
import wt.inf.team.ContainerTeamManaged;
import wt.util.WTPropertyVetoException;

public class Project2 extends WTContainer implements ContainerTeamManaged {

    private ObjectReference navigationCriteriaRef;

    public static Project2 newProject2() {
        return new Project2();
    }

    public ObjectReference getNavigationCriteriaRef() {
        return navigationCriteriaRef;
    }

    public void setNavigationCriteriaRef(ObjectReference navigationCriteriaRef) throws WTPropertyVetoException {
        this.navigationCriteriaRef = navigationCriteriaRef;
    }
}
