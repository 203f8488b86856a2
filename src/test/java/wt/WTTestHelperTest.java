/*
 * Checks WTTestHelper against the method server. The setup logs in as the administrator, creates
 * two users, then stores a non-admin user and a project in static fields that all the tests share,
 * so grants, memberships and check-outs made for that user act on shared state. The tests cover ad
 * hoc grants and their clean-up, check-out and check-in on behalf of another user, team
 * membership, find-or-create lookups that take lists of names to skip, and small naming and id
 * helpers. One test switches the session principal and logs back in before it ends.
 */
package wt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.netmarkets.project.NmProjectHelper;
import com.lorlevik.test.remote.LoginUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.access.AdHocAccessKey;
import wt.access.NotAuthorizedException;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.folder.Folder;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.team.ContainerTeam;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.project.Role;
import wt.projmgmt.admin.Project2;
import wt.projmgmt.execution.ProjectPlan;
import wt.projmgmt.resource.Deliverable;
import wt.session.SessionHelper;
import wt.vc.VersionControlHelper;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class WTTestHelperTest {

    /**
     * Picked with an empty list of names to skip; the tests use it as the user who is granted
     * access and added to teams.
     */
    private static WTUser user;
    private static Project2 project;

    @BeforeClass
    public static void createProject() throws Exception {
        LoginUtils.login();
        // Two users exist so that a second non-admin user can still be found when the first is
        // excluded.
        OrganizationServicesHelper.manager.createPrincipal(WTUser.newWTUser("walter"));
        OrganizationServicesHelper.manager.createPrincipal(WTUser.newWTUser("wendy"));
        user = WTTestHelper.getNonAdminUser(new ArrayList());
        project = WTTestHelper.getProject();
    }

    @Test
    public void aSharingGrantShowsAndIsGoneAfterCleanUpAcl() throws Exception {
        WTDocument doc = WTTestHelper.createDocument(project);
        // A freshly created document gives this user no read access until something grants it.
        assertFalse(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.READ));
        WTTestHelper.grantPrivilege(user, doc, AccessPermission.MODIFY);
        // READ is added directly under the sharing key, on top of the MODIFY that grantPrivilege
        // gave.
        AccessControlHelper.manager.addPermission(doc, WTPrincipalReference.newWTPrincipalReference(user),
                AccessPermission.READ, AdHocAccessKey.WNC_SHARING);
        // The expected text is the key, "(0)", two spaces and then the user name.
        assertTrue(WTTestHelper.showAdHocAcl(doc).contains("WNC_SHARING (0)  " + user.getName()));
        assertTrue(WTTestHelper.showAccess(user, doc).contains("Read     access = true"));

        // cleanUpAcl removes the sharing entry and the read access with it, but the MODIFY from
        // grantPrivilege is still listed under WNC_CONTAINER, so that entry survives the clean-up.
        WTTestHelper.cleanUpAcl(doc);
        assertFalse(WTTestHelper.showAdHocAcl(doc).contains("WNC_SHARING"));
        assertFalse(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.READ));
        assertTrue(WTTestHelper.showAdHocAcl1(doc).contains("WNC_CONTAINER " + user.getName() + ": [MODIFY]"));
    }

    @Test
    public void checkingOutAsAnotherUserLeavesTheSessionPrincipal() throws Exception {
        WTDocument doc = WTTestHelper.createDocument(project);
        try {
            // Without modify access, the two-argument check-out fails with a WTException whose
            // cause is NotAuthorizedException.
            WTTestHelper.checkout(user, doc);
            fail("checked out without modify access");
        } catch (wt.util.WTException expected) {
            assertTrue(expected.getCause() instanceof NotAuthorizedException);
        }
        // The three-argument form with false succeeds; the session principal is still the
        // administrator afterwards, while the working copy is checked out to the user.
        Workable workingCopy = WTTestHelper.checkout(user, doc, false);
        assertSame(SessionHelper.getPrincipal(), SessionHelper.manager.getAdministrator());
        assertTrue(WorkInProgressHelper.isCheckedOut(workingCopy, user));
        try {
            // The administrator may not check in a copy that is checked out to someone else.
            WTTestHelper.checkin(workingCopy);
            fail("the administrator checked in the user's check-out");
        } catch (wt.util.WTException expected) {
        }
        // The check-in on the user's behalf makes iteration 2, and the document stays in the same
        // project.
        WTDocument second = (WTDocument) WTTestHelper.checkin(user, workingCopy, false);
        assertEquals("2", second.getIterationIdentifier().getValue());
        assertSame(project, second.getContainer());

        WTCollection docs = new WTArrayList();
        docs.add(second);
        docs.add(WTTestHelper.createDocument(project));
        // Both documents are checked out and in as one collection, and the result holds both.
        WTCollection checkedIn = WTTestHelper.checkin(WTTestHelper.checkout(docs));
        assertEquals(2, checkedIn.size());
        // The bulk cycle added one more iteration to the document that was at 2.
        WTDocument third = (WTDocument) VersionControlHelper.getLatestIteration(second, false);
        assertEquals("3", third.getIterationIdentifier().getValue());
        // Undoing a check-out answers the iteration that was checked out, and that iteration is no
        // longer checked out.
        WTDocument undone = (WTDocument) WTTestHelper.undoCheckout(WTTestHelper.checkout((Workable) third));
        assertSame(third, undone);
        assertFalse(WorkInProgressHelper.isCheckedOut(third));
    }

    @Test
    public void teamMembersAreAddedAndCleanedUp() throws Exception {
        // A new project keeps these membership checks apart from the shared project.
        Project2 teamProject = WTTestHelper.getNewProject();
        WTTestHelper.addMember(teamProject, user);
        // addMember gives the user the OBSERVER role and nothing else.
        assertEquals(List.of(Role.OBSERVER), Collections.list(WTTestHelper.findRoles(teamProject.getContainerTeamReference(), user)));
        assertTrue(Collections.list(NmProjectHelper.findProjects(user)).contains(teamProject));
        WTTestHelper.cleanUpTeam((ContainerTeam) teamProject.getContainerTeamReference().getObject(), user);
        assertTrue(Collections.list(WTTestHelper.findRoles(teamProject.getContainerTeamReference(), user)).isEmpty());
        assertFalse(Collections.list(NmProjectHelper.findProjects(user)).contains(teamProject));

        // addManager puts the user in a group whose parent groups include Administrators.
        WTTestHelper.addManager(teamProject, user);
        assertTrue(WTTestHelper.showParentGroups(user, "").contains("Administrators"));
        WTTestHelper.cleanUpContainerTeam(teamProject, user);
        assertFalse(Collections.list(NmProjectHelper.findProjects(user)).contains(teamProject));

        WTUser other = WTTestHelper.getNonAdminUser(WTTestHelper.getList(user));
        WTTestHelper.addManager(teamProject, user);
        WTTestHelper.addMember(teamProject, other);
        // The list names the users to keep: the test expects the other user to stay and the
        // unlisted manager to be removed, while the owner remains in the project's administrators
        // group.
        WTTestHelper.cleanUpContainerTeam(teamProject, WTTestHelper.getList(other));
        assertFalse(Collections.list(NmProjectHelper.findProjects(user)).contains(teamProject));
        assertTrue(Collections.list(NmProjectHelper.findProjects(other)).contains(teamProject));
        assertTrue(OrganizationServicesHelper.manager.isMember(teamProject.getAdministrators(), teamProject.getOwner()));
    }

    @Test
    public void containersAndTemplatesAreFoundOrCreated() throws Exception {
        OrgContainer org = WTTestHelper.getOrgContainer();
        assertSame(org, WTTestHelper.findOrgContainer());
        // The org container's template is expected to have the same name as the container.
        assertEquals(org.getName(), org.getContainerTemplate().getName());
        WTContainer container = WTTestHelper.getContainer(new ArrayList());
        assertTrue(container.isSharingEnabled());
        // Skipping the first container's name makes the lookup answer a different container.
        assertNotEquals(container, WTTestHelper.getContainer(WTTestHelper.getList(container.getName())));
        // Repeated calls answer the same template object instead of making a new one.
        assertSame(WTTestHelper.getProjectTemplate(null), WTTestHelper.getProjectTemplate(null));
    }

    @Test
    public void projectsAreFoundUnlessProtected() throws Exception {
        assertTrue(project.isSharingEnabled());
        assertSame(project, WTTestHelper.getProject());
        // Skipping the shared project's name answers another project, so at least two projects
        // exist afterwards.
        Project2 other = WTTestHelper.getProject(WTTestHelper.getList(project.getName()));
        assertNotEquals(project, other);
        assertTrue(WTTestHelper.getAllProjects().size() >= 2);
        // This makes the user the session principal; the login below restores the administrator
        // for the tests that follow in the same session.
        WTTestHelper.createNewContext(user);
        assertSame(user, SessionHelper.getPrincipal());
        LoginUtils.login();
    }

    @Test
    public void findDocumentSkipsTheProtectedNamesAndCleanUpKeepsThem() throws Exception {
        Project2 docProject = WTTestHelper.getNewProject();
        Folder folder = WTTestHelper.getFolder(docProject);
        // Asks for two documents in the folder and expects two different ones.
        List docs = WTTestHelper.getDocumentList(folder, 2);
        WTDocument first = (WTDocument) docs.get(0);
        WTDocument second = (WTDocument) docs.get(1);
        assertNotEquals(first, second);
        // findDocument skips any document whose name is in the list, and answers null when every
        // candidate is skipped.
        assertSame(second, WTTestHelper.findDocument(folder, WTTestHelper.getList(first.getName())));
        assertNull(WTTestHelper.findDocument(folder, WTTestHelper.getList(first.getName(), second.getName())));
        assertSame(first, WTTestHelper.findDocument1(docProject));

        // The clean-up deletes everything except the listed names: the first document survives,
        // the second is gone, and the first is the one a later lookup finds.
        WTTestHelper.cleanUpContainer(docProject, WTTestHelper.getList(first.getName()));
        assertTrue(PersistenceHelper.isPersistent(first));
        assertFalse(PersistenceHelper.isPersistent(second));
        assertSame(first, WTTestHelper.findDocument(docProject));
    }

    @Test
    public void foldersAreFoundUnlessProtectedAndListedWithTheirContents() throws Exception {
        Project2 folderProject = WTTestHelper.getNewProject();
        Folder folder = WTTestHelper.getFolder(folderProject);
        // The same call answers the same folder; skipping its name answers another one.
        assertSame(folder, WTTestHelper.getFolder(folderProject));
        Folder other = WTTestHelper.getFolder(folderProject, WTTestHelper.getList(folder.getName()));
        assertNotEquals(folder, other);
        Folder inner = WTTestHelper.createFolder(folder, wt.inf.container.WTContainerRef.newWTContainerRef(folderProject), "inner");
        WTDocument doc = WTTestHelper.createDocument(inner);
        List contents = WTTestHelper.getFolderContents(folder);
        // The document sits in the inner folder yet is listed, so the contents include nested
        // objects, with the inner folder ahead of its document.
        assertEquals(List.of(inner, doc), contents);
    }

    @Test
    public void plansAndDeliverablesAreKeptWithTheirContainer() throws Exception {
        // Repeated calls answer the same plan instead of making another.
        ProjectPlan plan = WTTestHelper.getPlan(project);
        assertSame(plan, WTTestHelper.getPlan(project));
        Deliverable deliverable = WTTestHelper.getDeliverable(project);
        assertSame(project, deliverable.getContainer());
        assertSame(deliverable, WTTestHelper.findDeliverable(project));
        // The exact expected name ties this check to the deliverables the shared project already
        // holds.
        assertEquals("$DELI_0002", WTTestHelper.createDeliverable(project).getName());
    }

    @Test
    public void uniqueNamesAreNotTakenAndObjectsPrintByTheirIds() throws Exception {
        WTDocument doc = WTTestHelper.createDocument(project);
        String name = WTTestHelper.getUniqueDocName();
        assertTrue(name.startsWith("$DOC_"));
        // The unique name starts with the prefix, and the query finds no document master that
        // already has it.
        assertEquals(0, WTTestHelper.toWTCollection(PersistenceHelper.manager.find(byName(name))).size());
        // The oid string is the class name, a colon and the id, and it is the same whether built
        // from the object or from a reference to it.
        assertEquals("WTDocument:" + WTTestHelper.getId(doc), WTTestHelper.getOidString(doc));
        assertEquals(WTTestHelper.getOidString(doc), WTTestHelper.getOidString(wt.fc.ObjectReference.newObjectReference(doc)));
        assertTrue(WTTestHelper.sameReference(wt.fc.ObjectReference.newObjectReference(doc),
                wt.fc.ObjectReference.newObjectReference(WTTestHelper.getOid(doc))));
        assertSame(project, WTTestHelper.getContainerReference(doc).getObject());
        // pad appends the fill character to the right until the length is reached.
        assertEquals("ab..", WTTestHelper.pad("ab", 4, '.'));
        assertEquals("FOLDER", WTTestHelper.getMapType(3));
    }

    /**
     * Exact-match query on the master's name; the index array points the condition at the spec's
     * only class, at index 0.
     */
    private static wt.query.QuerySpec byName(String name) throws Exception {
        wt.query.QuerySpec spec = new wt.query.QuerySpec(WTDocumentMaster.class);
        spec.appendWhere(new wt.query.SearchCondition(WTDocumentMaster.class, "name", "=", name), new int[] { 0 });
        return spec;
    }
}
