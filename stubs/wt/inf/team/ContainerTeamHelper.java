/** Stand-in for the server's container team helper. */
package wt.inf.team;

import wt.util.WTException;

public class ContainerTeamHelper {

    /** The role of a team's plain members. */
    public static final String DEFAULT_ROLE = "MEMBERS";

    public static final ContainerTeamService service = new ContainerTeamService();

    /** The stand-in sends no invitations; returns the container. */
    public static ContainerTeamManaged setSendInvitations(ContainerTeamManaged container, boolean send)
            throws WTException {
        return container;
    }

    /** Assigns the shared team to a container that is not stored yet; returns the container. */
    public static ContainerTeamManaged assignSharedTeamToContainer(ContainerTeamManaged container,
            ContainerTeamReference sharedTeam, boolean copyRoles) throws WTException {
        container.setSharedTeamReference(sharedTeam);
        return container;
    }
}
