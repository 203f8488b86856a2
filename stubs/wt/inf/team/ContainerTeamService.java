/** Stand-in for the server's container team service: teams are stored objects of their container. */
package wt.inf.team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;

import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.project.Role;
import wt.util.WTException;

public class ContainerTeamService {

    public ContainerTeamManaged setExtendable(ContainerTeamManaged container, boolean extendable) throws WTException {
        container.setExtendable(extendable);
        return container;
    }

    /**
     * Stores a shared team of that name in the container. The stand-in keeps no team templates, so
     * the template name, defaults and owner do not shape the team.
     */
    public ContainerTeamReference createContainerTeam(String teamTemplate, WTContainer container, String description,
            String roleSet, boolean shared, boolean enabled, boolean ignoreDefaults, String name,
            WTPrincipalReference owner) throws WTException {
        return ContainerTeam.create(name, WTContainerRef.newWTContainerRef(container));
    }

    /** Puts the principal in the team's role. */
    public void addMember(ContainerTeam team, Role role, WTPrincipal principal) throws WTException {
        team.getRoles().computeIfAbsent(role, r -> new LinkedHashSet<>()).add(principal);
        PersistenceHelper.manager.modify(team);
    }

    /** The groups of the container's own team and of its shared team. */
    public Enumeration findContainerTeamGroups(ContainerTeamManaged container, String role) throws WTException {
        List<WTGroup> groups = new ArrayList<>();
        for (ContainerTeamReference team : new ContainerTeamReference[] { container.getContainerTeamReference(),
                container.getSharedTeamReference() }) {
            if (team != null) {
                groups.addAll(((ContainerTeam) team.getObject()).getGroups());
            }
        }
        return Collections.enumeration(groups);
    }
}
