/** Stand-in for the server's project administration service: a project is created as any container is. */
package wt.projmgmt.admin;

import wt.inf.container.WTContainerHelper;
import wt.util.WTException;

public class ProjAdminService {

    public Project2 create(Project2 project) throws WTException {
        return (Project2) WTContainerHelper.service.create(project);
    }
}
