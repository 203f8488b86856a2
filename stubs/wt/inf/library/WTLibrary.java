/** Stand-in for the server's library container. */
package wt.inf.library;

import wt.inf.container.WTContainer;
import wt.inf.team.ContainerTeamManaged;

public class WTLibrary extends WTContainer implements ContainerTeamManaged {

    public static WTLibrary newWTLibrary() {
        return new WTLibrary();
    }
}
