/** Stand-in for the server-side container team service. */
package wt.inf.team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;

import wt.org.WTPrincipal;
import wt.project.Role;
import wt.util.WTException;

public class ContainerTeamServerService {

    /** The roles of the team that hold the principal. */
    public Enumeration findRoles(ContainerTeamReference team, WTPrincipal principal) throws WTException {
        List<Role> roles = new ArrayList<>();
        for (Map.Entry<Role, Set<WTPrincipal>> roleMembers : ((ContainerTeam) team.getObject()).roles.entrySet()) {
            if (roleMembers.getValue().contains(principal)) {
                roles.add(roleMembers.getKey());
            }
        }
        return Collections.enumeration(roles);
    }
}
