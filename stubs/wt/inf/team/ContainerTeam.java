/** Stand-in for the server's container team, kept in its container: a container's own team or a shared one. */
package wt.inf.team;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerRef;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.project.Role;
import wt.util.WTException;

public class ContainerTeam extends WTObject implements WTContained {

    private String name;
    private WTContainerRef containerReference;
    private final List<WTGroup> groups = new ArrayList<>();
    private final Map<Role, Set<WTPrincipal>> roles = new LinkedHashMap<>();

    /** Stores a team of the container with its groups. */
    public static ContainerTeamReference create(String name, WTContainerRef container, WTGroup... groups)
            throws WTException {
        ContainerTeam team = new ContainerTeam();
        team.name = name;
        team.containerReference = container;
        team.groups.addAll(List.of(groups));
        return ContainerTeamReference.newContainerTeamReference((ContainerTeam) PersistenceHelper.manager.store(team));
    }

    public String getName() {
        return name;
    }

    /** The team's groups (its administrators among them). */
    public List<WTGroup> getGroups() {
        return groups;
    }

    /** The principals in each role. */
    public Map<Role, Set<WTPrincipal>> getRoles() {
        return roles;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }
}
