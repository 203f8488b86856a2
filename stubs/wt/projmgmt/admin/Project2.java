/** Stand-in for the server's project container. */
package wt.projmgmt.admin;

import wt.inf.container.WTContainer;
import wt.inf.team.ContainerTeamManaged;

public class Project2 extends WTContainer implements ContainerTeamManaged {

    public static Project2 newProject2() {
        return new Project2();
    }
}
