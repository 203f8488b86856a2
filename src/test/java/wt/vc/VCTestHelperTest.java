/*
 * Tests VCTestHelper and VCUnitTestHelper. It covers finding or creating containers once, creating
 * objects and tearing them down by name, check-out and check-in, revisions, one-off and view
 * versions, workspace lookup, and building unsaved objects. Every test shares one product created
 * before them all. Preferences for non-latest checkout and revise are switched on only around the
 * call that needs them and set back straight after it.
 */
package wt.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.doc.WTDocument;
import wt.epm.EPMDocument;
import wt.epm.workspaces.EPMWorkspace;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.folder.Folder;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.library.WTLibrary;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.session.SessionHelper;
import wt.util.WTProperties;
import wt.vc.views.View;
import wt.vc.views.ViewHelper;
import wt.vc.wip.WorkInProgressHelper;

public class VCTestHelperTest {

    private static PDMLinkProduct product;

    @BeforeClass
    public static void login() throws Exception {
        LoginUtils.login();
        product = VCTestHelper.createPDMLinkProduct(false);
    }

    private static String label(Versioned version) {
        // Builds labels such as "A.2". The cast to IteratedObject supplies the iteration
        // identifier; every object passed here is a WTPart.
        return version.getVersionIdentifier().getValue() + "." + ((IteratedObject) version).getIterationIdentifier().getValue();
    }

    /**
     * Wraps the objects in a WTArrayList, which keeps their order, for helpers that take a
     * WTCollection.
     */
    private static WTCollection of(Object... objects) {
        WTCollection collection = new WTArrayList();
        collection.addAll(Arrays.asList(objects));
        return collection;
    }

    @Test
    public void containersAreFoundOrCreatedOnce() throws Exception {
        OrgContainer org = VCTestHelper.getOrgContainer("acme");
        // The container name is the given prefix followed by "testOrgContainer", and a second
        // lookup returns the same container rather than a new one.
        assertEquals("acmetestOrgContainer", org.getName());
        assertSame(org, VCTestHelper.getOrgContainer("acme"));
        WTUser first = (WTUser) org.getAdministrators().members().nextElement();
        // The first administrator is a user named with the prefix followed by "testuser".
        assertEquals("acmetestuser", first.getName());
        Project2 project = VCTestHelper.createProject("acme", true);
        assertSame(org, project.getContainer());
        // The project is made under that org, with that one user as its only administrator.
        assertEquals(Collections.singletonList(first), Collections.list(project.getAdministrators().members()));
        WTLibrary library = VCTestHelper.createLibrary("acme", false);
        assertEquals("Part Libraryacme", library.getName());
        // The library is named "Part Library" followed by the prefix, and the lookup by the
        // fragment "Libraryacme" finds it.
        assertSame(library, VCTestHelper.getContainer(WTLibrary.class, "x", "Libraryacme", false, false));
        assertSame(VCTestHelper.getTestProduct(true, false), VCTestHelper.getTestProduct(true, false));
        assertSame(VCTestHelper.getTestOrganization(), VCTestHelper.getTestProject().getContainer());
        // The product's master is the master of its serviced part.
        assertSame(product.getProduct(), product.getServicedPart().getMaster());
        // A path that names no container yields null rather than an exception.
        assertNull(VCTestHelper.getContainerByPath("no path"));
    }

    @Test
    public void objectsAreCreatedAndCleanedUp() throws Exception {
        Folder folder = VCTestHelper.createTestFolder("objects");
        // The folder goes under /System with "TestFolder_" before the given name.
        assertEquals("/System/TestFolder_objects", folder.getFolderPath());
        Map<String, Object> params = new HashMap<>();
        // A key such as "master>number" sets that attribute on the part's master.
        params.put("master>number", "objects-map");
        params.put("container", product);
        assertEquals("objects-map", VCTestHelper.createPart(params).getNumber());
        // Three parts are named from the two strings joined by "_", so all of them are found under
        // "objects_bulk".
        WTCollection parts = VCTestHelper.createParts(3, "objects", "bulk", null, product);
        assertEquals(3, VCTestHelper.getSet(WTPart.class, "objects_bulk", "master>name").size());
        WTDocument doc = VCTestHelper.createDoc("objects", VCTestHelper.getDomain(), folder, product);
        // The display is the object, a generated number ending in a three-digit counter, and the
        // version label with a state marker.
        assertEquals(doc + ":doc_objects_001:A.1 c/i", VCTestHelper.displayDoc(doc));
        EPMDocument cad = VCTestHelper.createEPMDocument("objects-cad", product);
        // The id string is the object, " : ", then version.iteration.
        assertEquals(cad + " : A.1", VCTestHelper.idString(cad));

        WTPart checkedOut = (WTPart) parts.persistableIterator().next();
        WTPart workingCopy = (WTPart) VCTestHelper.checkout(checkedOut);
        // Teardown also removes a part that is checked out, together with its working copy, as
        // well as the document and the test folder.
        VCTestHelper.tearDown("objects", "objects", true);
        assertTrue(VCTestHelper.getSet(WTPart.class, "objects", "master>name").isEmpty());
        assertFalse(PersistenceHelper.isPersistent(workingCopy));
        assertFalse(PersistenceHelper.isPersistent(doc));
        assertFalse(PersistenceHelper.isPersistent(folder));

        VCTestHelper.checkout(VCTestHelper.createPart("inProduct", product));
        // Deleting the product's parts removes the checked-out part and its working copy alike.
        // Only the product's serviced part is left.
        VCTestHelper.deletePartsInContainer(product);
        QuerySpec inProduct = new QuerySpec(WTPart.class);
        inProduct.appendWhere(WTContainerHelper.getWhereContainerIs(product), new int[] { 0 });
        assertEquals(Collections.singletonList(product.getServicedPart()),
                VCTestHelper.collectionFromQueryResult(PersistenceHelper.manager.find(inProduct)));

        File logs = new File(WTProperties.getLocalProperties().getProperty("wt.logs.dir"));
        File undo = new File(logs, "objects.undo");
        undo.createNewFile();
        // The pattern is upper case and the file name is lower case, yet the file is removed.
        VCTestHelper.deleteCleanserUndoFiles("*.UNDO");
        assertFalse(undo.exists());
    }

    @Test
    public void checkInMakesTheNextIterationLatestAndUndoLeavesTheOriginal() throws Exception {
        WTPart part = VCTestHelper.createPart("iterate", product);
        WTPart workingCopy = (WTPart) VCTestHelper.checkout(part);
        assertTrue(WorkInProgressHelper.isCheckedOut(part));
        assertTrue(WorkInProgressHelper.isWorkingCopy(workingCopy));
        // Check-in turns the working copy into A.2, the new latest iteration, and releases the
        // checkout of A.1.
        WTPart second = (WTPart) VCTestHelper.checkin(workingCopy);
        assertEquals("A.2", label(second));
        assertTrue(VersionControlHelper.isLatestIteration(second));
        assertFalse(VersionControlHelper.isLatestIteration(part));
        assertFalse(WorkInProgressHelper.isCheckedOut(part));
        try {
            // A.1 is no longer latest, and with the non-latest checkout preference not enabled,
            // checking it out fails.
            VCTestHelper.checkout(part);
            fail("an iteration that is not the latest was checked out");
        } catch (wt.util.WTException expected) {
        }

        WTPart undone = (WTPart) VCTestHelper.checkout(second);
        // Undoing the checkout deletes the working copy and leaves A.2 unchanged and not checked
        // out.
        wt.vc.wip.WorkInProgressHelper.service.undoCheckouts(of(undone));
        assertFalse(PersistenceHelper.isPersistent(undone));
        assertFalse(WorkInProgressHelper.isCheckedOut(second));
        assertEquals("A.2", label(second));
        assertEquals("A.3", label((WTPart) VCTestHelper.iterate(second)));
        // The collection form iterates the current latest, A.3, to A.4.
        WTCollection iterated = VCTestHelper.iterate(of(VersionControlHelper.getLatestIteration(second, false)));
        assertEquals("A.4", label((WTPart) iterated.persistableIterator().next()));
        // Once enabled, A.1 can be checked out, and its check-in becomes A.5, the latest of the
        // branch. The preference is disabled again right after.
        VCTestHelper.setNonLatestCheckoutEnabledPref("enabled");
        WTPart fifth = (WTPart) VCTestHelper.checkin(VCTestHelper.checkout(part));
        VCTestHelper.setNonLatestCheckoutEnabledPref("disabled");
        assertEquals("A.5", label(fifth));
        assertSame(fifth, VersionControlHelper.getLatestIteration(part, false));
        assertFalse(VersionControlHelper.isLatestIteration((WTPart) iterated.persistableIterator().next()));
    }

    @Test
    public void aRevisionStartsANewVersion() throws Exception {
        WTPart part = VCTestHelper.createPart("revise", product);
        // Revising A.1 starts version B at iteration 1 and leaves A.1 as it was.
        WTPart b = (WTPart) VCTestHelper.revise(part);
        assertEquals("B.1", label(b));
        assertEquals("A.1", label(part));
        assertNotSame(part.getIterationInfo().getBranchId(), b.getIterationInfo().getBranchId());
        // Sort ids order B after A.
        assertTrue(VCTestHelper.getVersionSortId(b.getVersionIdentifier())
                .compareTo(VCTestHelper.getVersionSortId(part.getVersionIdentifier())) > 0);
        try {
            // With B present, A is no longer the latest version, and revising it fails.
            VCTestHelper.revise(part);
            fail("a version that is not the latest was revised");
        } catch (VersionControlException expected) {
        }
        VCTestHelper.setNonLatestReviseEnabledPref(true);
        // With the preference on, revising A gives C.1, which is the letter after the latest
        // version B, not after A.
        assertEquals("C.1", label(VCTestHelper.revise(part, true)));
        VCTestHelper.setNonLatestReviseEnabledPref(false);

        WTPart other = VCTestHelper.createPart("revise2", product);
        // The collection form revises a fresh A.1 to B.1.
        assertEquals("B.1", label((WTPart) VCTestHelper.revise(of(other)).persistableIterator().next()));
        WTPart oneOff = (WTPart) VCTestHelper.newOneOffVersion(of(b)).persistableIterator().next();
        // A one-off of B.1 is labelled B-1.1 and sits one level below an ordinary version, at
        // level 2.
        assertEquals("B-1.1", label(oneOff));
        assertEquals(Integer.valueOf(2), VCTestHelper.getVersionLevel(oneOff.getVersionIdentifier()));
        View manufacturing = ViewHelper.service.getView("Manufacturing");
        WTPart viewVersion = (WTPart) VCTestHelper.newViewVersion(of(part), manufacturing).persistableIterator().next();
        // The new view version is assigned the Manufacturing view.
        assertSame(manufacturing, viewVersion.getView().getObject());
    }

    @Test
    public void workspacesAreFoundByNameAndOwner() throws Exception {
        EPMWorkspace workspace = VCTestHelper.createWorkspace("ws", SessionHelper.getPrincipal(), product);
        assertSame(workspace, VCTestHelper.findWorkspace("ws", SessionHelper.getPrincipal()));
        // The lookup matches on both name and owner, so the same name under another user finds
        // nothing.
        assertNull(VCTestHelper.findWorkspace("ws", VCTestHelper.getOrgUser("other", null)));
    }

    @Test
    public void unitHelpersBuildUnsavedObjectsAndCompareCollections() throws Exception {
        WTPart part = VCUnitTestHelper.createPart(7, 3, 11, "B");
        // The third number becomes the branch id, and the part is never stored.
        assertEquals(11, part.getIterationInfo().getBranchId());
        assertFalse(PersistenceHelper.isPersistent(part));
        assertEquals("C", VCUnitTestHelper.createDoc(5, 2, "C").getVersionIdentifier().getValue());
        assertEquals("D", VCUnitTestHelper.createEPMDoc(5, 2, "D").getVersionIdentifier().getValue());
        // The round trip from a collection to a QueryResult and back keeps the elements in order.
        assertEquals(Arrays.asList(1, 2), VCUnitTestHelper.collectionFromQueryResult(
                VCUnitTestHelper.queryResultFromCollection(Arrays.asList(1, 2))));
        // Order does not matter (2, 1 passes for [1, 2]), but an element that was not listed fails
        // the assertion.
        VCTestHelper.assertCollectionContainsOnly(Arrays.asList(1, 2), 2, 1);
        try {
            VCTestHelper.assertCollectionContainsOnly(Arrays.asList(1, 2), 1);
            fail("a collection with more passed");
        } catch (AssertionError expected) {
        }
    }
}
