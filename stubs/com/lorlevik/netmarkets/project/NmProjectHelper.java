/** Stand-in for the server's project helper of the collaboration pages. */
package com.lorlevik.netmarkets.project;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.team.ContainerTeamHelper;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTUser;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.util.WTException;

/**
 * Scans all stored projects, adding each once, at the first of its team groups that has the user
 * as a member, in query order.
 */
public class NmProjectHelper {

    /** The projects whose team holds the user. */
    public static Enumeration findProjects(WTUser user) throws WTException {
        List<Project2> projects = new ArrayList<>();
        QueryResult result = PersistenceHelper.manager.find(new QuerySpec(Project2.class));
        while (result.hasMoreElements()) {
            Project2 project = (Project2) result.nextElement();
            Enumeration groups = ContainerTeamHelper.service.findContainerTeamGroups(project, null);
            while (groups.hasMoreElements()) {
                if (OrganizationServicesHelper.manager.isMember((WTGroup) groups.nextElement(), user)) {
                    projects.add(project);
                    break;
                }
            }
        }
        return Collections.enumeration(projects);
    }
}
