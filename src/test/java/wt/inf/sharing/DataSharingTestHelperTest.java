/*
 * Checks DataSharingTestHelper against one organization, product and project made before all
 * tests. The tests share a part and a folder from the product into the project's cabinet and then
 * remove the shares. They also check that a folder outside a project is refused, iterate and
 * revise a part, and set and clear a baseline filter on the project. The product and project are
 * shared by all tests, while each test makes its own part.
 */
package wt.inf.sharing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.filter.NavigationCriteria;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerRef;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.sandbox.SandboxHelper;
import wt.sandbox.SandboxTestHelper;
import wt.vc.baseline.ManagedBaseline;

public class DataSharingTestHelperTest {

    /**
     * Set once in createContainers; the project receives the shares and the filter.
     */
    private static PDMLinkProduct product;
    private static Project2 project;

    @BeforeClass
    public static void createContainers() throws Exception {
        LoginUtils.login();
        OrgContainer org = SandboxTestHelper.createOrganization("Org");
        product = SandboxTestHelper.createProduct(org, "Product");
        project = SandboxTestHelper.createProject(org, "Project");
    }

    @Test
    public void aSharedObjectShowsInTheProjectFolderAndItsBaseline() throws Exception {
        WTPart part = DataSharingTestHelper.createPart(product);
        SubFolder folder = DataSharingTestHelper.createFolder(product);
        WTCollection objects = new WTArrayList();
        objects.add(part);
        objects.add(folder);
        DataSharingTestHelper.share(objects, project.getDefaultCabinet());
        QueryResult contents = FolderHelper.service.findFolderContents(project.getDefaultCabinet());
        // Both shared objects appear among the contents of the project cabinet, but the project's
        // sandbox baseline is expected to hold only the part, not the folder.
        assertTrue(contents.getObjectVectorIfc().getVector().containsAll(java.util.List.of(part, folder)));
        assertEquals(Collections.singleton(part),
                SandboxHelper.service.getSandboxBaseline(WTContainerRef.newWTContainerRef(project)).getMembers());

        // Removing the shares takes the part back out of the project's cabinet.
        SandboxTestHelper.removeShares(objects, project);
        assertFalse(FolderHelper.service.findFolderContents(project.getDefaultCabinet()).getObjectVectorIfc().getVector()
                .contains(part));
    }

    @Test
    public void onlyAProjectFolderTakesShares() throws Exception {
        try {
            // Even an empty collection is refused when the target is a product's cabinet, so the
            // target folder is checked before any shared object.
            DataSharingTestHelper.share(new WTArrayList(), product.getDefaultCabinet());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void iteratingAndRevisingMakeTheLatest() throws Exception {
        WTPart part = DataSharingTestHelper.createPart(product);
        WTPart next = (WTPart) DataSharingTestHelper.iterate(part);
        // A new part is expected at A.1, so one iteration gives A.2 and the original is no longer
        // the latest. Revising then starts version B on the same master.
        assertEquals("A.2", next.getVersionIdentifier().getValue() + "." + next.getIterationIdentifier().getValue());
        assertFalse(part.getIterationInfo().isLatest());
        WTPart revised = (WTPart) DataSharingTestHelper.revise(next);
        assertEquals("B", revised.getVersionIdentifier().getValue());
        assertSame(part.getMaster(), revised.getMaster());
    }

    @Test
    public void aBaselineFilterIsSetOnTheProjectAndRemoved() throws Exception {
        // The filter is built from a new, unsaved baseline. The project refers to that same filter
        // object until removeProjectFilter sets the reference to null.
        NavigationCriteria filter = DataSharingTestHelper.createBaselineFilter(ManagedBaseline.newManagedBaseline());
        DataSharingTestHelper.updateProjWithFilter(project, filter);
        assertSame(filter, project.getNavigationCriteriaRef().getObject());
        DataSharingTestHelper.removeProjectFilter(project);
        assertNull(project.getNavigationCriteriaRef());
    }
}
