/*
 * Checks AccessTestUtil and a security helper against the server, logged in as the test library's
 * default user. The class setup resolves the exchange container, finds or creates a test domain
 * under the root domain, then a subfolder under /System bound to that domain, and the tests share
 * these handles. The tests cover find-or-create of principals, organizations, containers, domains,
 * folders and cabinets, labelled documents and parts and their clean-up, and access rules and ad
 * hoc grants that apply only to their principal.
 */
package wt.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.admin.PolicyRuleAlreadyExistsException;
import wt.doc.WTDocument;
import wt.epm.EPMDocument;
import wt.fc.PersistenceHelper;
import wt.folder.Cabinet;
import wt.folder.SubFolder;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.org.WTGroup;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.WTPart;

public class AccessTestUtilTest {

    private static WTContainerRef exchange;
    private static AdminDomainRef domain;
    private static SubFolder folder;

    @BeforeClass
    public static void setUp() throws Exception {
        // Logs in with the library's default user instead of the administrator.
        LoginUtils.login(TestDataLibrary.TEST_DEFAULTUSER, TestDataLibrary.TEST_DEFAULTPSWD);
        exchange = WTContainerHelper.getExchangeRef();
        AdminDomainRef root = AdministrativeDomainHelper.getGlobalDomainRef(AdministrativeDomainHelper.ROOT_DOMAIN);
        domain = AccessTestUtil.findOrCreateDomain(root, TestDataLibrary.TEST_DOMAIN, "test", exchange);
        // The folder is tied to the test domain, so rules later placed on that domain apply to the
        // documents made in it.
        folder = AccessTestUtil.findOrCreateSubFolder("/System/" + TestDataLibrary.TEST_FOLDER, exchange, domain);
    }

    @Test
    public void principalsContainersDomainsAndFoldersAreFoundOrCreated() throws Exception {
        WTUser user = AccessTestUtil.findOrCreateUser(TestDataLibrary.TEST_USER1);
        // A second call answers the object that already exists instead of making a duplicate.
        assertSame(user, AccessTestUtil.findOrCreateUser(TestDataLibrary.TEST_USER1));
        WTGroup group = AccessTestUtil.findOrCreateGroup(TestDataLibrary.TEST_GROUP1);
        assertSame(group, AccessTestUtil.findOrCreateGroup(TestDataLibrary.TEST_GROUP1));
        // An organization made this way gets an org container with the "General" template, while
        // findOrCreateOrgContainer gives "Empty".
        assertEquals("General", WTContainerHelper.service.getOrgContainer(
                AccessTestUtil.findOrCreateOrganization(TestDataLibrary.TEST_ORG1)).getContainerTemplate().getName());
        OrgContainer org = AccessTestUtil.findOrCreateOrgContainer(TestDataLibrary.TEST_ORG_CONTAINER);
        assertSame(org, AccessTestUtil.findOrCreateOrgContainer(TestDataLibrary.TEST_ORG_CONTAINER));
        assertEquals("Empty", org.getContainerTemplate().getName());
        // A second call with the "/" root path and a different description still answers the
        // existing domain.
        assertEquals(TestDataLibrary.TEST_DOMAIN, AccessTestUtil.findOrCreateDomain(
                AdministrativeDomainHelper.getGlobalDomainRef("/"), TestDataLibrary.TEST_DOMAIN, "again", exchange).getName());
        // The form without a domain finds the folder made in setup, which stays in the test
        // domain.
        assertSame(folder, AccessTestUtil.findOrCreateSubFolder("/System/" + TestDataLibrary.TEST_FOLDER, exchange));
        assertSame(domain.getObject(), folder.getDomainRef().getObject());
        Cabinet cabinet = AccessTestUtil.findOrCreateCabinet(TestDataLibrary.TEST_CABINET, domain, "test", exchange);
        assertSame(cabinet, AccessTestUtil.findOrCreateCabinet(TestDataLibrary.TEST_CABINET, domain, "test", exchange));
    }

    @Test
    public void documentsAndPartsAreMadeLabelledAndCleanedUp() throws Exception {
        // The map keeps insertion order; the "NULL" and empty values are expected to be dropped,
        // so only EXPORT_CONTROL is stored.
        Map<String, String> labels = new LinkedHashMap<>();
        labels.put("EXPORT_CONTROL", "US_ITAR");
        labels.put("Secrecy_Label", "NULL");
        labels.put("CUSTOM_LABEL", "");
        WTDocument doc = AccessTestUtil.createDocument(TestDataLibrary.TEST_DOC, folder, TestDataLibrary.TEST_LIFECYCLE, labels);
        assertEquals("1,EXPORT_CONTROL=US_ITAR", doc.getSecurityLabels().getInternalValue());
        assertEquals(Map.of("EXPORT_CONTROL", "US_ITAR"), doc.getSecurityLabels().getSecurityLabelsMap());
        WTDocument unlabelled = AccessTestUtil.createDocument(TestDataLibrary.TEST_DOC2, folder, TestDataLibrary.TEST_LIFECYCLE);
        // A document made without labels has null security labels, not an empty set.
        assertNull(unlabelled.getSecurityLabels());
        assertFalse(PersistenceHelper.isPersistent(AccessTestUtil.createNonPersistedDocument("x", folder, TestDataLibrary.TEST_LIFECYCLE)));
        WTPart part = AccessTestUtil.createPart(TestDataLibrary.TEST_PART, folder, TestDataLibrary.TEST_LIFECYCLE, Map.of("Secrecy_Label", "Secret"));
        assertEquals("1,Secrecy_Label=Secret", part.getSecurityLabels().getInternalValue());
        assertFalse(PersistenceHelper.isPersistent(AccessTestUtil.createNonPersistedPart("y", folder, TestDataLibrary.TEST_LIFECYCLE)));
        EPMDocument cad = SecurityTestHelper.createEPMDocument("AccTestCad", folder);
        assertSame(folder, cad.getFolder());

        // Both documents made above are expected to be deleted, so their names must share this
        // prefix.
        AccessTestUtil.cleanupDocs("AccTestDoc");
        assertFalse(PersistenceHelper.isPersistent(doc));
        assertFalse(PersistenceHelper.isPersistent(unlabelled));
        AccessTestUtil.deletePersistable(part);
        // A second delete of a part that is already gone is expected not to throw.
        AccessTestUtil.deletePersistable(part);
        assertFalse(PersistenceHelper.isPersistent(part));
    }

    @Test
    public void aRuleOrGrantGivesAccessToItsPrincipalOnlyAndADuplicateRuleThrows() throws Exception {
        WTUser user = AccessTestUtil.findOrCreateUser(TestDataLibrary.TEST_USER2);
        WTUser other = AccessTestUtil.findOrCreateUser("AccTestOther_08");
        WTDocument doc = AccessTestUtil.createDocument("AccTestRuleDoc", folder, TestDataLibrary.TEST_LIFECYCLE);
        // No read access before the rule exists; the second user serves as a control.
        assertFalse(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.READ));
        AccessTestUtil.createAccessControlRule(domain, WTDocument.class.getName(), null,
                WTPrincipalReference.newWTPrincipalReference(user), false, new AccessPermissionSet(AccessPermission.READ), null, null);
        assertTrue(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.READ));
        assertFalse(AccessControlHelper.manager.hasAccess(other, doc, AccessPermission.READ));
        // A second rule for the same domain, type and principal throws, even with different
        // permissions.
        try {
            AccessTestUtil.createAccessControlRule(domain, WTDocument.class.getName(), null,
                    WTPrincipalReference.newWTPrincipalReference(user), false, new AccessPermissionSet(AccessPermission.MODIFY), null, null);
            fail("a second rule for the same target was made");
        } catch (PolicyRuleAlreadyExistsException expected) {
        }

        // The ad hoc MODIFY applies to the other user only; the rule's user does not get it.
        AccessTestUtil.addPermissions(doc, WTPrincipalReference.newWTPrincipalReference(other),
                new AccessPermissionSet(AccessPermission.MODIFY), AdHocAccessKey.WNC_SHARING);
        assertTrue(AccessControlHelper.manager.hasAccess(other, doc, AccessPermission.MODIFY));
        assertFalse(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.MODIFY));
        // A time one millisecond in the past is passed; the test expects this grant to give no
        // DELETE access.
        AccessTestUtil.addPermissions(doc, WTPrincipalReference.newWTPrincipalReference(user),
                new AccessPermissionSet(AccessPermission.DELETE), AdHocAccessKey.WNC_CONTAINER, System.currentTimeMillis() - 1);
        assertFalse(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.DELETE));

        // Removing the domain's rules takes away the READ, and leaves no rule behind that would
        // make the first rule creation throw the next time this runs.
        AccessControlHelper.manager.deleteAccessControlRules(domain);
        assertFalse(AccessControlHelper.manager.hasAccess(user, doc, AccessPermission.READ));
    }
}
