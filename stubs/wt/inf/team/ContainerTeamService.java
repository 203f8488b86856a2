/** Stand-in for the server's container team service: teams are stored objects of their container. */
package wt.inf.team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.org.OrganizationServicesHelper;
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
     * Stores a shared team of that name in the container. The team template, defaults and owner
     * do not shape the team in the stand-in.
     */
    public ContainerTeamReference createContainerTeam(String teamTemplate, WTContainer container, String description,
            String roleSet, boolean shared, boolean enabled, boolean ignoreDefaults, String name,
            WTPrincipalReference owner) throws WTException {
        return ContainerTeam.create(name, WTContainerRef.newWTContainerRef(container));
    }

    public void addMember(ContainerTeam team, Role role, WTPrincipal principal) throws WTException {
        team.addPrincipal(role, principal);
    }

    /** Takes the principal out of the role and out of the role's group. */
    public void removeMember(ContainerTeam team, Role role, WTPrincipal principal) throws WTException {
        Set<WTPrincipal> principals = team.roles.get(role);
        if (principals != null && principals.remove(principal)) {
            for (WTGroup group : team.getGroups()) {
                if (group.getName().equals(role.toString())) {
                    group.removeMember(principal);
                }
            }
            PersistenceHelper.manager.modify(team);
        }
    }

    /**
     * Makes the container team's role groups (internal groups named after the roles) hold exactly
     * the principals in the roles; returns the container.
     */
    public ContainerTeamManaged activate(ContainerTeamManaged container) throws WTException {
        ContainerTeam team = getContainerTeam(container);
        for (Map.Entry<Role, Set<WTPrincipal>> roleMembers : team.roles.entrySet()) {
            WTGroup group = teamGroup(team, container, roleMembers.getKey().toString());
            for (Object member : Collections.list(group.members())) {
                if (!roleMembers.getValue().contains(member)) {
                    group.removeMember((WTPrincipal) member);
                }
            }
            for (WTPrincipal principal : roleMembers.getValue()) {
                group.addMember(principal);
            }
        }
        PersistenceHelper.manager.modify(team);
        return container;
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

    public ContainerTeam getContainerTeam(ContainerTeamManaged container) throws WTException {
        return (ContainerTeam) container.getContainerTeamReference().getObject();
    }

    /** The container team's group of that name, made as an internal group of the team when it has none. */
    public WTGroup findContainerTeamGroup(ContainerTeamManaged container, String groupName, String role)
            throws WTException {
        ContainerTeam team = getContainerTeam(container);
        WTGroup group = teamGroup(team, container, groupName);
        PersistenceHelper.manager.modify(team);
        return group;
    }

    public void addGuestMember(ContainerTeam team, WTPrincipal principal) throws WTException {
        addMember(team, Role.toRole("GUEST"), principal);
    }

    /** The team's group of that name, made as an internal group in the container's default domain when it has none. */
    private static WTGroup teamGroup(ContainerTeam team, ContainerTeamManaged container, String name) throws WTException {
        for (WTGroup group : team.getGroups()) {
            if (group.getName().equals(name)) {
                return group;
            }
        }
        WTGroup group = WTGroup.newWTGroup(name);
        group.setInternal(true);
        group.setDomainRef(((WTContainer) container).getDefaultDomainReference());
        group = (WTGroup) OrganizationServicesHelper.manager.createPrincipal(group);
        team.getGroups().add(group);
        return group;
    }
}
