/** Stand-in for the server's type of containers that have a container team. */
package wt.inf.team;

import wt.inf.container.WTContained;

public interface ContainerTeamManaged extends WTContained {

    String getName();

    ContainerTeamReference getContainerTeamReference();

    ContainerTeamReference getSharedTeamReference();

    void setSharedTeamReference(ContainerTeamReference sharedTeamReference);

    void setExtendable(boolean extendable);
}
