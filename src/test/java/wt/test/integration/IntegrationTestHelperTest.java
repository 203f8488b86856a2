/*
 * JUnit tests of the integration test helper against a live session: administrator lookup and
 * email, making and finding users with a name prefix, switching the session principal, access
 * policies and ad hoc permissions around isolated folders, and making a principal the locker of an
 * object. Documents are made by a local method that places them in a given folder. Tests that
 * switch the principal log back in as the administrator before they end.
 */
package wt.test.integration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.access.AccessPermissionSet;
import wt.access.AdHocAccessKey;
import wt.doc.WTDocument;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.inf.container.WTContainerHelper;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamServerHelper;
import wt.locks.LockHelper;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.pdmlink.PDMLinkProduct;
import wt.project.Role;
import wt.session.SessionHelper;
import wt.vc.VCTestHelper;

public class IntegrationTestHelperTest {

    /**
     * Makes a document of the default type in the folder's container and location, stores it and
     * returns the stored copy.
     */
    private static WTDocument document(String name, wt.folder.Folder folder) throws Exception {
        WTDocument doc = WTDocument.newWTDocument(name, name, wt.doc.DocumentType.getDocumentTypeDefault());
        doc.setContainerReference(folder.getContainerReference());
        FolderHelper.assignLocation(doc, folder);
        return (WTDocument) wt.fc.PersistenceHelper.manager.store(doc);
    }

    @Test
    public void usersAdministratorAndPrincipalSwitch() throws Exception {
        assertEquals("admin", IntegrationTestHelper.getAdministrator().getName());
        IntegrationTestHelper.setAdministratorEmail("root@site.example");
        assertEquals("root@site.example", IntegrationTestHelper.getAdministratorEmail());
        WTUser user = IntegrationTestHelper.createUser("one", "ituser", "Acme");
        // The helper joins prefix and name with an underscore and gives the user the password
        // attribute shown below.
        assertEquals("one_ituser", user.getName());
        assertEquals(List.of("password"), user.getAttributes().getValues("userPassword"));
        PDMLinkProduct product = VCTestHelper.createPDMLinkProduct(false);
        // With a null prefix and a product, the user is expected to hold only the default role in
        // the product team.
        WTUser member = IntegrationTestHelper.createUser(null, "itmember", null, product);
        assertEquals(List.of(Role.toRole(ContainerTeamHelper.DEFAULT_ROLE)), Collections.list(
                ContainerTeamServerHelper.service.findRoles(product.getContainerTeamReference(), member)));

        // Looking up with the name and prefix finds the user made above.
        assertSame(user, IntegrationTestHelper.findUser("ituser", "one"));
        IntegrationTestHelper.createUser("two", "ituser", null);
        // A prefix that matches no user made here gives null, even with two ituser users present.
        assertNull(IntegrationTestHelper.findUser("ituser", "_"));

        // Switching returns the principal that was active before, the administrator, and makes the
        // user the session principal; the login after it restores the administrator.
        assertSame(IntegrationTestHelper.getAdministrator(), IntegrationTestHelper.switchAuthenticatedPrincipal(user));
        assertSame(user, SessionHelper.getPrincipal());
        LoginUtils.login();
    }

    @Test
    public void permissionsAndPoliciesGrantExactlyWhatTheyNameAndAnIsolatedDomainDoesNotInherit() throws Exception {
        WTUser user = IntegrationTestHelper.createUser("perm", "ituser", null);
        WTPrincipalReference ref = WTPrincipalReference.newWTPrincipalReference(user);
        SubFolder isolated = IntegrationTestHelper.createIsolatedSubFolder();
        assertTrue(isolated.getFolderPath().startsWith("/System/_isolatedFolder_"));
        WTDocument inside = document("itInside", isolated);
        WTDocument outside = document("itOutside", WTContainerHelper.service.getExchangeContainer().getDefaultCabinet());

        // READ granted in the exchange domain reaches the document there but not the one in the
        // isolated folder, whose domain is expected not to inherit the policy.
        IntegrationTestHelper.addPolicy(WTDocument.class.getName(), null, new String[] { "READ" },
                WTContainerHelper.service.getExchangeContainer().getDefaultDomainReference(), ref);
        assertTrue(AccessControlHelper.manager.hasAccess(user, outside, AccessPermission.READ));
        assertFalse(AccessControlHelper.manager.hasAccess(user, inside, AccessPermission.READ));
        // This form names MODIFY in two permission arrays, and the user is still expected to lack
        // MODIFY on the isolated document.
        IntegrationTestHelper.addPolicy(WTDocument.class.getName(), null, new String[] { "MODIFY" }, new String[] { "MODIFY" },
                isolated.getDomainRef(), ref);
        assertFalse(AccessControlHelper.manager.hasAccess(user, inside, AccessPermission.MODIFY));

        // Ad hoc permissions grant exactly the listed ones, READ and DELETE, and not
        // ADMINISTRATIVE.
        IntegrationTestHelper.addPermissions(new String[] { "READ", "DELETE" }, inside, ref);
        assertTrue(AccessControlHelper.manager.hasAccess(user, inside, AccessPermission.READ));
        assertTrue(AccessControlHelper.manager.hasAccess(user, inside, AccessPermission.DELETE));
        assertFalse(AccessControlHelper.manager.hasAccess(user, inside, AccessPermission.ADMINISTRATIVE));
        // Permissions added under the sharing key are expected to grant DELETE on the document
        // outside the isolated folder as well.
        IntegrationTestHelper.addPermissionsToObject(outside, new AccessPermissionSet(AccessPermission.DELETE), ref,
                AdHocAccessKey.WNC_SHARING);
        assertTrue(AccessControlHelper.manager.hasAccess(user, outside, AccessPermission.DELETE));
        assertTrue(IntegrationTestHelper.createIsolatedCabinet().getFolderPath().startsWith("/_isolatedCabinet_"));
    }

    @Test
    public void makeLockerLeavesTheObjectLockedByThePrincipal() throws Exception {
        WTDocument doc = document("itLocked", WTContainerHelper.service.getExchangeContainer().getDefaultCabinet());
        WTPrincipalReference first = WTPrincipalReference.newWTPrincipalReference(IntegrationTestHelper.createUser("a", "itlocker", null));
        WTPrincipalReference second = WTPrincipalReference.newWTPrincipalReference(IntegrationTestHelper.createUser("b", "itlocker", null));
        // A second call moves the lock to the new principal rather than failing because the
        // document is already locked.
        IntegrationTestHelper.makeLocker(doc, first);
        assertEquals(first, LockHelper.getLocker(doc));
        IntegrationTestHelper.makeLocker(doc, second);
        assertEquals(second, LockHelper.getLocker(doc));
        WTDocument unsaved = WTDocument.newWTDocument("itUnsaved", "itUnsaved", wt.doc.DocumentType.getDocumentTypeDefault());
        try {
            // An unsaved document cannot be locked: the call throws ObjectNoLongerExistsException
            // and leaves it unlocked.
            IntegrationTestHelper.makeLocker(unsaved, first);
            fail("an unsaved document was locked");
        } catch (wt.fc.ObjectNoLongerExistsException expected) {
        }
        assertFalse(LockHelper.isLocked(unsaved));
    }
}
