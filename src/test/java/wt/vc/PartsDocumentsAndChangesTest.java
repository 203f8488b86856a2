/*
 * Tests PartHelper, DocHelper and CreateObjectHelper against a logged-in server. It checks
 * creating parts and finding them by name and number, with and without latest-only filtering, and
 * sorting their iterations. It also checks cleaning up parts by name and documents by a number
 * fragment. Finally it checks CreateObjectHelper's stored parts, documents, variances and change
 * objects in a product that is created once before all tests.
 */
package wt.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.change2.ChangeRecord2;
import wt.change2.WTChangeActivity2;
import wt.change2.WTChangeOrder2;
import wt.change2.WTVariance;
import wt.doc.DocHelper;
import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.ixb.CreateObjectHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.part.PartHelper;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.session.SessionHelper;
import wt.util.WTException;

public class PartsDocumentsAndChangesTest {

    /**
     * Created once in login and shared by every test in the class.
     */
    private static PDMLinkProduct product;

    @BeforeClass
    public static void login() throws Exception {
        LoginUtils.login();
        product = VCTestHelper.createPDMLinkProduct(true);
    }

    @Test
    public void partsAreFoundByNameAndNumberAndSortedByVersion() throws Exception {
        WTPart part = PartHelper.createPart("bolt", "BOLT-1");
        // Without a folder argument, the part goes into a folder named after the session
        // principal.
        assertEquals("/" + SessionHelper.getPrincipal().getName(), part.getFolder().getFolderPath());
        assertEquals("bolt A.1 (c/i)", PartHelper.displayPart(part));
        // Creating the same name and number again returns an object with no object identifier,
        // that is, one that was never stored.
        assertNull(PartHelper.createPart("bolt", "BOLT-1").getPersistInfo().getObjectIdentifier());
        // The four-argument form takes a folder and a series, and the series is set on the master.
        assertEquals("S", PartHelper.createPart("bolt2", "BOLT-2", part.getFolder(), "S").getMaster().getSeries());
        WTPart second = (WTPart) VCTestHelper.iterate(part);
        WTPart revised = (WTPart) VCTestHelper.revise(second);

        // The name "bolt" also picks up "bolt2". The latest iterations are A.2 and B.1 of BOLT-1
        // plus BOLT-2's only one, which makes 3. Counting every iteration adds A.1, which makes 4.
        assertEquals(3, PartHelper.getLatestParts("bolt").size());
        assertEquals(4, PartHelper.getParts("bolt", false).size());
        // Restricted to BOLT-1, the latest iterations are A.2 and B.1 (2), and all iterations are
        // A.1, A.2 and B.1 (3).
        assertEquals(2, PartHelper.getLatestParts("bolt", "BOLT-1").size());
        assertEquals(3, PartHelper.getParts("bolt", "BOLT-1", false, false).size());
        List<Object> sorted = new ArrayList<>();
        // sortIterations orders newest first: B.1, then A.2, then A.1.
        PartHelper.sortIterations(PartHelper.getParts("bolt", "BOLT-1", false)).persistableIterator()
                .forEachRemaining(sorted::add);
        assertEquals(List.of(revised, second, part), sorted);

        // Cleanup by name removes everything under "bolt", so nothing is left to report as latest.
        PartHelper.cleanupParts("bolt");
        assertEquals(0, PartHelper.getLatestParts("bolt").size());
    }

    @Test
    public void aDocumentMadeWithNumberNIsFoundByCleanupDocsN() throws Exception {
        WTDocument doc = DocHelper.createDoc("DOC-77", "$$Document", "Manual", "DESIGN", "The manual", "about it",
                "/System", "Basic", "Default");
        assertEquals("DOC-77", doc.getNumber());
        assertEquals("Manual", doc.getName());
        assertEquals("Basic", ((LifeCycleTemplate) doc.getLifeCycleTemplate().getObject()).getName());
        // The same call accepts null for the last two arguments.
        WTDocument other = DocHelper.createDoc("DOC-78", "$$Document", "Other", "DESIGN", "", "", "/System", null, null);
        // "OC-77" is only part of the number "DOC-77", yet that document is removed while DOC-78
        // stays.
        DocHelper.cleanupDocs("OC-77");
        assertFalse(PersistenceHelper.isPersistent(doc));
        assertTrue(PersistenceHelper.isPersistent(other));
    }

    @Test
    public void createObjectHelperStoresPartsDocumentsAndChanges() throws Exception {
        WTPart part = CreateObjectHelper.createPart("p", product);
        // The part number is the given name with "_NUM" appended. A variance, by contrast, gets
        // "_num".
        assertEquals("p_NUM", part.getNumber());
        assertFalse(PersistenceHelper.isPersistent(CreateObjectHelper.createPartNoStore("q", product)));
        assertTrue(PersistenceHelper.isPersistent(CreateObjectHelper.createDoc("d", product)));
        WTVariance variance = CreateObjectHelper.createVariance("v", product);
        assertEquals("v_num", variance.getNumber());
        WTChangeOrder2 notice = CreateObjectHelper.createChangeNotice("cn", product);
        // A change notice is filed in the product's default cabinet.
        assertSame(product.getDefaultCabinet(), notice.getFolder());
        WTChangeActivity2 activity = CreateObjectHelper.createChangeActivity("ca", product, notice);
        ChangeRecord2 record = CreateObjectHelper.createChangeRecord("r", part, activity);
        // The change record links the part to the activity, and the activity is its role B object.
        assertSame(activity, record.getRoleBObject());
        // Reusing the names "p" and "cn" from a part and a change notice succeeds. Only a second
        // problem report named "cn" fails, as its number is already taken.
        assertTrue(PersistenceHelper.isPersistent(CreateObjectHelper.createChangeRequest("p", product)));
        assertTrue(PersistenceHelper.isPersistent(CreateObjectHelper.createProblemReport("cn", product)));
        try {
            CreateObjectHelper.createProblemReport("cn", product);
            fail("a problem report's number was taken twice");
        } catch (WTException expected) {
        }
    }
}
