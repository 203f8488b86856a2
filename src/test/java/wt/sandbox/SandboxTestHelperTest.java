/*
 * JUnit tests of the sandbox test helper, all working in one organization, product and project
 * made once in the class setup. They cover users and their container roles, EPM structures and
 * part usage links and how they affect iterations, sandbox checkout, checkin, undo and
 * deprecation, ad hoc permissions, and family tables. Results are checked through state queries,
 * team lookups and QuerySpec searches for links, not only through what the helper returns.
 */
package wt.sandbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorlevik.test.remote.LoginUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.access.AccessPermission;
import wt.access.AccessPermissionSet;
import wt.access.AdHocAccessKey;
import wt.epm.EPMDocument;
import wt.epm.structure.EPMMemberLink;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTValuedMap;
import wt.folder.Folder;
import wt.inf.container.OrgContainer;
import wt.inf.team.ContainerTeamHelper;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.part.WTPartUsageLink;
import wt.pdmlink.PDMLinkProduct;
import wt.project.Role;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.vc.VersionControlHelper;

public class SandboxTestHelperTest {

    /**
     * Containers shared by every test; tests add objects to them and never remove them, so each
     * test makes its own uniquely named parts and users.
     */
    private static OrgContainer org;
    private static PDMLinkProduct product;
    private static Project2 project;

    @BeforeClass
    public static void createContainers() throws Exception {
        LoginUtils.login();
        org = SandboxTestHelper.createOrganization("Org");
        product = SandboxTestHelper.createProduct(org, "Product");
        project = SandboxTestHelper.createProject(org, "Project");
    }

    @Test
    public void usersGetTheirOwnNamesAndContainerRoles() throws Exception {
        WTUser user = SandboxTestHelper.createUser(product, "pat");
        // The helper adds a suffix to the given name, so users made by repeated runs do not clash;
        // the failure message shows the name it made.
        assertTrue(user.getName(), user.getName().startsWith("pat_"));
        SandboxTestHelper.addContainerManager(product, user);
        SandboxTestHelper.addContainerGuest(project, user);
        SandboxTestHelper.addContainerMember(project, user);
        // Making the user manager of a product is expected to put it, and only it, in the PRODUCT
        // MANAGER role of the product team.
        assertEquals(Collections.singletonList(WTPrincipalReference.newWTPrincipalReference(user)), Collections.list(
                ContainerTeamHelper.service.getContainerTeam(product).getAllPrincipalsForTarget(Role.toRole("PRODUCT MANAGER"))));
        assertTrue(Collections.list(ContainerTeamHelper.service.getContainerTeam(project)
                .getAllPrincipalsForTarget(Role.toRole("GUEST"))).contains(WTPrincipalReference.newWTPrincipalReference(user)));
        // A container member is expected in the project's teamMembers group, not only in a role.
        assertTrue(Collections.list(ContainerTeamHelper.service.findContainerTeamGroup(project, "teamMembers", "teamMembers")
                .members()).contains(user));
        assertSame(product, SandboxTestHelper.findContainer(PDMLinkProduct.class, product.getName()));
    }

    @Test
    public void structuresLinkChildrenToTheNewParentIteration() throws Exception {
        Map<String, String[]> edges = new HashMap<>();
        edges.put("top", new String[] { "left", "right" });
        // The map lists each parent's children; top gets left and right, while the other two
        // documents have no entry and so no children.
        Map<String, EPMDocument> docs = SandboxTestHelper.createEPMStructure(new String[] { "top", "left", "right" }, edges, product);
        EPMDocument top = docs.get("top");
        // Linking children is expected to create a second iteration of top, and the two member
        // links start from that iteration.
        assertEquals("2", top.getIterationIdentifier().getValue());
        QuerySpec links = new QuerySpec(EPMMemberLink.class);
        // The int array selects the query's first class, EPMMemberLink, as the class that the
        // condition applies to.
        links.appendWhere(new SearchCondition(EPMMemberLink.class, "roleAObject", SearchCondition.EQUAL, top), new int[] { 0 });
        assertEquals(2, PersistenceHelper.manager.find(links).size());
        // Finding by branch id is expected to resolve to an object with the same master as top.
        assertSame(top.getMaster(), SandboxTestHelper.findObjectWithBranchId(EPMDocument.class, top.getIterationInfo().getBranchId()).getMaster());
    }

    @Test
    public void aCheckedInSandboxCopyBecomesTheNextIterationOfTheOriginal() throws Exception {
        WTPart part = SandboxTestHelper.createPart(product, "test");
        WTPart copy = (WTPart) SandboxTestHelper.checkout(part, project.getDefaultCabinet());
        // The original and its sandbox copy are expected to carry different states: checked out to
        // sandbox for the original, sandbox checkout for the copy.
        SandboxTestHelper.verifyIOPState(IOPState.CHECKED_OUT_TO_SANDBOX, list(part));
        SandboxTestHelper.verifyInteropState(InteropState.SANDBOX_CHECKOUT, list(copy));
        SandboxTestHelper.checkin(copy, "test");
        // On checkin the copy becomes iteration 2 of the original, goes back into the product's
        // default cabinet and is the latest iteration, and the original is neither latest nor
        // checked out.
        assertEquals("2", copy.getIterationIdentifier().getValue());
        assertSame(copy, VersionControlHelper.getLatestIteration(part, false));
        assertSame(product.getDefaultCabinet(), copy.getFolder());
        assertFalse(part.getIterationInfo().isLatest());
        assertFalse(SandboxHelper.isCheckedOutToSandbox(part));
    }

    @Test
    public void aNewIterationKeepsTheLinksOfTheOneItWasMadeFrom() throws Exception {
        // Each call to addPartChildren yields a new iteration, so two calls starting from
        // iteration 1 give iteration 3.
        WTPart frame = SandboxTestHelper.addPartChildren(SandboxTestHelper.createPart(product, "frame"),
                SandboxTestHelper.createPart(product, "bolt"));
        frame = SandboxTestHelper.addPartChildren(frame, SandboxTestHelper.createPart(product, "nut"));
        assertEquals("3", frame.getIterationIdentifier().getValue());
        QuerySpec uses = new QuerySpec(WTPartUsageLink.class);
        uses.appendWhere(new SearchCondition(WTPartUsageLink.class, "roleAObject", SearchCondition.EQUAL, frame), new int[] { 0 });
        // The latest iteration is expected to carry two usage links: the bolt from the earlier
        // iteration and the nut added now.
        assertEquals(2, PersistenceHelper.manager.find(uses).size());
    }

    @Test
    public void anUndoneSandboxCheckoutLeavesTheOriginalAsItWas() throws Exception {
        WTPart part = SandboxTestHelper.createPart(product, "test");
        WTPart copy = (WTPart) SandboxTestHelper.checkout(part, project.getDefaultCabinet());
        // Undoing the checkout returns the original, which stays latest and is no longer checked
        // out to the sandbox.
        assertSame(part, SandboxTestHelper.undoPDMCheckout(copy));
        assertFalse(SandboxHelper.isCheckedOutToSandbox(part));
        assertTrue(part.getIterationInfo().isLatest());
        // The copy passes if it is no longer persistent or if it is absent from a search of all
        // parts.
        assertFalse(PersistenceHelper.isPersistent(copy) && PersistenceHelper.manager.find(new QuerySpec(WTPart.class)).getObjectVectorIfc().getVector().contains(copy));
    }

    @Test
    public void anotherProjectsCheckinDeprecatesACopyThatCannotBeCheckedInButCanBeAbandoned() throws Exception {
        Project2 other = SandboxTestHelper.createProject(org, "Other");
        // One part is copied into the default cabinets of both projects, and the map is keyed by
        // project; the other project's checkin is expected to leave this project's copies
        // deprecated.
        Map<Project2, WTValuedMap> copies = SandboxTestHelper.createDeprecatedParts(1, product.getDefaultCabinet(),
                Arrays.asList((Folder) project.getDefaultCabinet(), other.getDefaultCabinet()), other);
        WTCollection deprecated = copies.get(project).wtValues();
        SandboxTestHelper.verifyIOPState(IOPState.DEPRECATED, deprecated);
        // A deprecated copy cannot be checked in, so the helper reports the expected failure as
        // true.
        assertTrue(SandboxTestHelper.checkinFailureExpected((Interoperable) deprecated.persistableIterator().next(), "test"));
        // Deprecated copies are expected to become abandoned in this project.
        WTCollection abandoned = SandboxTestHelper.convertDeprecatedToAbandandoned(deprecated, project);
        SandboxTestHelper.verifyIOPState(IOPState.ABANDONED, abandoned);
    }

    @Test
    public void anObjectMadeInTheProjectIsCheckedInToTheGivenContainer() throws Exception {
        WTPart part = SandboxTestHelper.createPart(project, "test");
        // A part made in the project is expected to move into the given product and its default
        // cabinet when checked in; the third argument is null.
        WTPart moved = (WTPart) SandboxTestHelper.checkin(part, product, null);
        assertEquals(product, moved.getContainer());
        assertSame(product.getDefaultCabinet(), moved.getFolder());
    }

    @Test
    public void changedGrantsReplaceTheOldPermissions() throws Exception {
        WTUser user = SandboxTestHelper.createUser(product, "grantee");
        WTPart part = SandboxTestHelper.createPart(product, "test");
        AccessPermissionSet read = new AccessPermissionSet(AccessPermission.READ);
        AccessPermissionSet modify = new AccessPermissionSet(AccessPermission.MODIFY);
        assertTrue(SandboxTestHelper.verifyNoPermissions(user, part, AdHocAccessKey.WNC_ACCESS_CONTROL, 0));
        // The grant is expected to be verified right away, after which the user no longer has zero
        // permissions.
        assertTrue(SandboxTestHelper.addAndVerifyPermissions(part, user, read, AdHocAccessKey.WNC_ACCESS_CONTROL, 0));
        assertFalse(SandboxTestHelper.verifyNoPermissions(user, part, AdHocAccessKey.WNC_ACCESS_CONTROL, 0));
        // Changing READ to MODIFY replaces the old grant, so READ is no longer held, as the last
        // assertion checks.
        SandboxTestHelper.changePermissions(part, user, read, modify, AdHocAccessKey.WNC_ACCESS_CONTROL, 0);
        assertTrue(SandboxTestHelper.hasAccess(user, part, modify));
        assertFalse(SandboxTestHelper.hasAccess(user, part, read));
    }

    @Test
    public void aFamilyTableIsFoundFromItsDocumentsAndDeleted() throws Exception {
        // A unique name keeps this table, its documents and the workspace named after it apart
        // from those of earlier runs.
        String name = SandboxTestHelper.uniquify("table");
        Map<String, EPMDocument> docs = SandboxTestHelper.createFamilyTable(name, LoginUtils.loginAndAuthenticate(), project,
                name + "gen", new String[] { name + "a", name + "b" });
        EPMDocument generic = docs.get(name + "gen");
        Persistable[] table = SandboxTestHelper.getFamilyFamilyTable(docs.get(name + "b"));
        // Elements 1 to 3 of the table array are expected to be the generic and its two instances,
        // in that order; element 0 is not checked.
        assertEquals(Arrays.asList(generic, docs.get(name + "a"), docs.get(name + "b")),
                Arrays.asList(table).subList(1, 4));
        SandboxTestHelper.deleteFamilyTable(name, generic, Arrays.asList(docs.get(name + "a"), docs.get(name + "b")));
        // After deletion, the table is no longer found from the generic, and the workspace with
        // the table's name is expected to hold no baseline items.
        assertNull(SandboxTestHelper.getFamilyFamilyTable(generic));
        assertTrue(WorkspaceTestHelper.getWorkspace(name).getBaselineItems().isEmpty());
    }

    /**
     * Wraps one object in a new WTArrayList, for helpers that take a WTCollection.
     */
    private static WTCollection list(Object object) {
        WTCollection objects = new WTArrayList();
        objects.add(object);
        return objects;
    }
}
