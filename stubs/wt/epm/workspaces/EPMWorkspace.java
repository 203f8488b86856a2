/**
 * Stand-in for the server's CAD workspace: a named, owned place in a container with its part and
 * document navigation criteria, its folder (where working copies go; one of its name in the
 * container's default cabinet when none is given), the folders new documents and parts are checked
 * in to, and its baseline of the objects brought in.
 */
package wt.epm.workspaces;

import java.util.LinkedHashSet;
import java.util.Set;

import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.filter.NavigationCriteria;
import wt.folder.Folder;
import wt.folder.SubFolder;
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
    Folder docFolder;
    Folder partFolder;
    final Set<Persistable> baselineItems = new LinkedHashSet<>();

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

    public Folder getFolder() {
        return folder;
    }

    /** The objects brought into the workspace. */
    public Set<Persistable> getBaselineItems() {
        return baselineItems;
    }

    public void setDocFolder(Folder docFolder) {
        this.docFolder = docFolder;
    }

    public void setPartFolder(Folder partFolder) {
        this.partFolder = partFolder;
    }

    @Override
    protected void beforeStore() throws WTException {
        super.beforeStore();
        if (folder == null && getContainer() != null) {
            folder = (Folder) PersistenceHelper.manager.store(SubFolder.newSubFolder(name, getContainer().getDefaultCabinet()));
        }
    }
}
