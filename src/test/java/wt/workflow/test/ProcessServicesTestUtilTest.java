/*
 * A single test walks through ProcessServicesTestUtil. It builds an org with a product and a
 * project, looks the containers up by name and kind, creates and deletes documents, and
 * authenticates a user. Each step depends on the objects and the session left by the steps before
 * it, so the order matters.
 */
package wt.workflow.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import org.junit.Test;

import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.inf.container.ContainerTestHelper;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerHelper;
import wt.org.TestOrgHelper;
import wt.org.WTUser;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.util.WTException;

public class ProcessServicesTestUtilTest {

    @Test
    public void authenticatesLooksUpContainersAndMakesDocuments() throws Exception {
        // The class has no class-level setup, so the test logs in first.
        LoginUtils.login();
        OrgContainer org = ContainerTestHelper.createOrgContainer("Org1", "org1.example");
        PDMLinkProduct product = ContainerTestHelper.createProduct("Prod1", org);
        Project2 project = ContainerTestHelper.createProject("Proj1", org, null);
        assertSame(product, ProcessServicesTestUtil.getProductContainer("Prod1", "Org1").getContainer());
        // The name belongs to a product, so a library lookup with it finds nothing.
        assertNull(ProcessServicesTestUtil.getWTLibraryContainer("Prod1", "Org1"));
        assertSame(project, ProcessServicesTestUtil.getProjectByName("Proj1").getContainer());
        assertNull(ProcessServicesTestUtil.getProjectByName("Proj2"));

        WTDocument doc = ProcessServicesTestUtil.createDoc("Doc", "7", null);
        // The document's name is the two strings joined, and with a null container it lands in the
        // exchange container.
        assertEquals("Doc7", doc.getName());
        assertSame(WTContainerHelper.service.getExchangeContainer(), doc.getContainer());
        WTCollection docs = ProcessServicesTestUtil.createDocs(2, "D", "7",
                ProcessServicesTestUtil.getProductContainer("Prod1", "Org1"));
        // The documents are handed over as a WTHashSet copy, and afterwards they are no longer
        // stored.
        ProcessServicesTestUtil.deleteCollection(new WTHashSet(docs));
        assertFalse(PersistenceHelper.isPersistent(docs.persistableIterator().next()));

        TestOrgHelper.createUser("testuser", "t@x.example", "testuser", null, null);
        // A two-element array of user name and password returns the user's name, while a
        // one-element array returns null.
        assertEquals("testuser", ProcessServicesTestUtil.authenticate(new String[] { "testuser", "testuser" }));
        assertNull(ProcessServicesTestUtil.authenticate(new String[] { "testuser" }));
        // Once the session has switched to testuser, Proj1 is no longer found.
        assertTrue(ProcessServicesTestUtil.getProjectByName("Proj1") == null);
        try {
            ProcessServicesTestUtil.authenticate("testuser", "wrong");
            fail("a wrong password authenticated");
        } catch (WTException expected) {
            // A failed login throws, and the session keeps the principal it already had.
            assertEquals("testuser", ((WTUser) wt.session.SessionHelper.getPrincipal()).getName());
        }
    }
}
