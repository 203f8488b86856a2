/** Stand-in for the server's CAD workspace: a named, owned place in a container with its part and document navigation criteria. */
package wt.epm.workspaces;

import wt.filter.NavigationCriteria;
import wt.folder.Folder;
import wt.inf.container.WTContainedObject;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.util.WTException;

public class EPMWorkspace extends WTContainedObject {

    private String name;
    private WTPrincipalReference principalReference;
    private Folder folder;
    private NavigationCriteria partNavigationCriteria;
    private NavigationCriteria docNavigationCriteria;

    public static EPMWorkspace newEPMWorkspace(String name, WTPrincipal principal, Folder folder,
            NavigationCriteria partNavigationCriteria, NavigationCriteria docNavigationCriteria, WTContainer container)
            throws WTException {
        EPMWorkspace workspace = new EPMWorkspace();
        workspace.name = name;
        workspace.principalReference = WTPrincipalReference.newWTPrincipalReference(principal);
        workspace.folder = folder;
        workspace.partNavigationCriteria = partNavigationCriteria;
        workspace.docNavigationCriteria = docNavigationCriteria;
        workspace.setContainerReference(container == null ? null : WTContainerRef.newWTContainerRef(container));
        return workspace;
    }

    public String getName() {
        return name;
    }

    public WTPrincipalReference getPrincipalReference() {
        return principalReference;
    }
}
