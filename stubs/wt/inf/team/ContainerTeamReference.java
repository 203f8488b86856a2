/** Stand-in for the server's reference to a container team. */
package wt.inf.team;

import wt.fc.ObjectReference;
import wt.util.WTException;

public class ContainerTeamReference extends ObjectReference {

    public static ContainerTeamReference newContainerTeamReference(ContainerTeam team) throws WTException {
        ContainerTeamReference reference = new ContainerTeamReference();
        reference.setObject(team);
        return reference;
    }
}
