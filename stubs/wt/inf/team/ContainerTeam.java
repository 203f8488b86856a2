/**
 * Stand-in for the server's container team, kept in its container: a container's own team or a
 * shared one. It holds principals in roles and groups (its administrators, and a group per role
 * once the team is activated).
 */
package wt.inf.team;

import wt.inf.container.WTContainedObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerRef;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.project.Role;
import wt.util.WTException;

public class ContainerTeam extends WTContainedObject {

    private String name;
    private final List<WTGroup> groups = new ArrayList<>();
    final Map<Role, Set<WTPrincipal>> roles = new LinkedHashMap<>();

    /** Stores a team of the container with its groups. */
    public static ContainerTeamReference create(String name, WTContainerRef container, WTGroup... groups)
            throws WTException {
        ContainerTeam team = new ContainerTeam();
        team.name = name;
        team.setContainerReference(container);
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

    /** The team's groups are deleted with it. */
    @Override
    protected void afterDelete() throws WTException {
        for (WTGroup group : groups) {
            OrganizationServicesHelper.manager.delete(group);
        }
    }

    /** Puts the principal in the role; the role's group follows when the team is activated. */
    public void addPrincipal(Role role, WTPrincipal principal) throws WTException {
        roles.computeIfAbsent(role, r -> new LinkedHashSet<>()).add(principal);
        PersistenceHelper.manager.modify(this);
    }

    /** The roles that hold principals. */
    public Vector getRoles() {
        return new Vector<>(roles.keySet());
    }

    /** References to the principals in the role. */
    public Enumeration getAllPrincipalsForTarget(Role role) throws WTException {
        List<WTPrincipalReference> principals = new ArrayList<>();
        for (WTPrincipal principal : roles.getOrDefault(role, Collections.emptySet())) {
            principals.add(WTPrincipalReference.newWTPrincipalReference(principal));
        }
        return Collections.enumeration(principals);
    }
}
