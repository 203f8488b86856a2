/*
 * JUnit tests of the workspace test helper: making, finding, purging and deleting EPM workspaces,
 * and checking objects out into them and undoing those checkouts. Both tests share one
 * authenticated user and one project, made once in the class setup, and each test uses its own
 * workspace name. Checkouts go through WorkspaceTestHelper.Server.overrideCheckout, whose callback
 * receives the objects it handles, and the maps it returns are keyed by original with references
 * to the workspace copies as values.
 */
package wt.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorlevik.test.remote.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.epm.EPMDocument;
import wt.epm.workspaces.EPMWorkspace;
import wt.fc.WTReference;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTValuedMap;
import wt.folder.FolderHelper;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipal;
import wt.projmgmt.admin.Project2;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class WorkspaceTestHelperTest {

    /**
     * User returned by authentication and project made in the class setup; every workspace here
     * belongs to them.
     */
    private static WTPrincipal user;
    private static Project2 project;

    @BeforeClass
    public static void createProject() throws Exception {
        user = LoginUtils.loginAndAuthenticate();
        project = SandboxTestHelper.createProject(SandboxTestHelper.createOrganization("Org"), "Project");
    }

    @Test
    public void aPurgedWorkspaceHoldsNothingAndIsDeleted() throws Exception {
        EPMWorkspace workspace = WorkspaceTestHelper.createWorkspace("ws1", user, null, project);
        // A second create with the same name and user is expected to return the existing workspace
        // rather than a new one.
        assertSame(workspace, WorkspaceTestHelper.createWorkspace("ws1", user, null, project));
        EPMDocument doc = SandboxTestHelper.createEPMDocument("doc", project);
        List<Object> overridden = new ArrayList<>();
        // The callback gets the objects the checkout handled; one document in gives one entry.
        WTValuedMap copies = WorkspaceTestHelper.Server.overrideCheckout(workspace, list(doc), "checkout",
                objects -> overridden.addAll(objects));
        assertEquals(1, overridden.size());
        EPMDocument copy = (EPMDocument) ((WTReference) copies.get(doc)).getObject();
        assertSame(workspace.getFolder(), copy.getFolder());
        assertTrue(WorkInProgressHelper.isCheckedOut(doc));

        // Purging returns the workspace, undoes its checkouts, clears its baseline and empties its
        // folder, while the workspace itself remains until deleted.
        assertSame(workspace, WorkspaceTestHelper.purgeWorkspace("ws1", user));
        assertFalse(WorkInProgressHelper.isCheckedOut(doc));
        assertTrue(workspace.getBaselineItems().isEmpty());
        assertFalse(FolderHelper.service.findFolderContents(workspace.getFolder()).hasMoreElements());

        WorkspaceTestHelper.purgeAndDeleteWorkspace("ws1", user);
        assertNull(WorkspaceTestHelper.findWorkspace("ws1", user));
        WorkspaceTestHelper.purgeAndDeleteWorkspace("ws1", user); // none left: nothing to do
    }

    @Test
    public void anUndoneCheckoutIsRestoredInTheWorkspaceOnlyWhenAsked() throws Exception {
        EPMWorkspace workspace = WorkspaceTestHelper.createWorkspace("ws2", user, null, project);
        EPMDocument kept = SandboxTestHelper.createEPMDocument("kept", project);
        EPMDocument dropped = SandboxTestHelper.createEPMDocument("dropped", project);
        WTValuedMap copies = WorkspaceTestHelper.Server.overrideCheckout(workspace, list(kept), "checkout", objects -> { });
        // Both checkouts are gathered in one map, so each copy can be found from its original.
        copies.putAll(WorkspaceTestHelper.Server.overrideCheckout(workspace, list(dropped), "checkout", objects -> { }));
        List<Object> masters = new ArrayList<>();
        // With true, the undone original is restored into the workspace baseline, and the callback
        // gets one entry.
        assertSame(kept, WorkspaceTestHelper.undoCheckout(workspace, (Workable) ((WTReference) copies.get(kept)).getObject(), true,
                objects -> masters.addAll(objects)));
        assertEquals(1, masters.size());
        // With false, the original is not restored, so only kept is left in the baseline
        // afterwards.
        assertSame(dropped, WorkspaceTestHelper.undoCheckout(workspace, (Workable) ((WTReference) copies.get(dropped)).getObject(), false));
        assertEquals(List.of(kept), new ArrayList<>(workspace.getBaselineItems()));

        // Deleting by name and container reference is expected to leave no workspace under that
        // name.
        WorkspaceTestHelper.deleteWorkspace("ws2", WTContainerRef.newWTContainerRef(project));
        assertNull(WorkspaceTestHelper.getWorkspace("ws2"));
    }

    private static WTCollection list(Object object) {
        WTCollection objects = new WTArrayList();
        objects.add(object);
        return objects;
    }
}
