/*
 * Exercises the security-label fixtures of SecurityLabelsTestBase through JUnit. The tests make
 * documents with chosen labels and check three things: the listener and summary events on a label
 * change, how access rules combine with labels and unrestricted principals, and how the custom
 * label translator converts values. They share the base class's static state, such as the test
 * folder, domain, principals and the accessEvents list, so the class setup has to run before any
 * test.
 */
package wt.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import wt.admin.AdministrativeDomainHelper;
import wt.doc.WTDocument;
import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTKeyedMap;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.session.SessionHelper;

/** SecurityLabelsTestBase as its users use it: a JUnit subclass. */
public class SecurityLabelsTest extends SecurityLabelsTestBase {

    /**
     * Runs the base class setup once before all tests; the document helper and the domain and
     * principal references used below depend on it.
     */
    @BeforeClass
    public static void setUp() throws Exception {
        classSetup();
    }

    /**
     * Runs the base teardown once after all tests, also when a test has failed.
     */
    @AfterClass
    public static void tearDown() throws Exception {
        classTearDown();
    }

    /**
     * Qualifies the name through uHelper and creates the document in the shared test folder under
     * the test lifecycle; a null labels map is passed straight on, as the tests do for unlabeled
     * documents.
     */
    private static WTDocument document(String name, Map<String, String> labels) throws Exception {
        return AccessTestUtil.createDocument(uHelper.qualifyName(name), testFolder, TestDataLibrary.TEST_LIFECYCLE, labels);
    }

    @Test
    public void theSiteConfigurationIsVerified() {
        assertTrue(slConfigured());
        // With the site configuration loaded, the null-label map holds an empty string for the
        // custom label and the text NULL for the secrecy label.
        assertEquals("", getNullLabelMap().get("CUSTOM_LABEL"));
        assertEquals("NULL", getNullLabelMap().get(SECRECY_LABEL));
    }

    @Test
    public void aLabelChangeReachesTheListenerAndTheSummaryEvent() throws Exception {
        WTDocument doc = document("labels", Map.of(EXPORT_CONTROL, US_ITAR));
        // Records the labels before the change, so that the summary event can be compared against
        // them.
        HashMap<ObjectIdentifier, String> oldLabels = buildLabelValueMap(null, doc);
        // The listener fills accessEvents, and the finally block removes it even when an assertion
        // fails.
        addEventListener();
        try {
            SecurityLabelsTestHelper.setSecurityLabels(Map.of(EXPORT_CONTROL, UK_EXPORT, SECRECY_LABEL, SECRET), doc);
            PersistenceHelper.manager.modify(doc);
            verifyServiceEvent(doc);
            verifySummaryEvent(oldLabels);
            // A label that was never set on the document reads back as NULL, as LEGAL_INFORMATION
            // does here.
            verifyLabelData(doc, Map.of(EXPORT_CONTROL, UK_EXPORT, SECRECY_LABEL, SECRET, LEGAL_INFORMATION, "NULL"));

            // Clearing the events first lets the second modify, which changes no label, be checked
            // for raising neither a service event nor a summary event.
            accessEvents.clear();
            PersistenceHelper.manager.modify(doc);
            verifyServiceEvent((SecurityLabeled) null);
            verifySummaryEvent(null);

            WTDocument other = document("labels2", null);
            WTCollection both = new WTArrayList();
            both.add(doc);
            both.add(other);
            // Takes the current labels of both documents and changes only the secrecy value in the
            // expected map, because doc keeps UK_EXPORT for export control.
            WTKeyedMap expected = getSecurityLabelsMap(both);
            updateSecurityLabelMap(expected, SECRECY_LABEL, KIND_OF_SECRET);
            // Rebuilt after the first modify, so the summary check compares against the labels
            // both documents hold now.
            oldLabels = buildLabelValueMap(null, both);
            SecurityLabelsTestHelper.setSecurityLabels(Map.of(EXPORT_CONTROL, UK_EXPORT, SECRECY_LABEL, KIND_OF_SECRET), doc);
            SecurityLabelsTestHelper.setSecurityLabels(Map.of(SECRECY_LABEL, KIND_OF_SECRET), other);
            PersistenceHelper.manager.save(both);
            verifyServiceEvent(both);
            verifySummaryEvent(oldLabels);
            verifyLabelData(both, expected);
        } finally {
            removeEventListener();
        }
    }

    @Test
    public void rulesGrantAndLabelsRestrictUnlessThePrincipalIsUnrestricted() throws Exception {
        WTDocument plain = document("rules", null);
        WTDocument exported = document("rules", Map.of(EXPORT_CONTROL, US_ITAR));
        WTDocument evaluated = document("rules", Map.of(SECRECY_LABEL, DEMO_SECRET_EVAL));
        WTUser user = (WTUser) user1PrinRef.getObject();
        WTPrincipalReference demo = getUnrestrictedPrincipal(EXPORT_CONTROL, US_ITAR);
        assertEquals(UNRESTRICTED_PRINCIPAL, demo.getName());

        // The same read rule for group1 is created twice here and deleted twice below.
        createAccessControlRule(testDomainRef, WT_DOC_TYPE_ID, null, group1PrinRef, true, AccessPermission.READ);
        createAccessControlRule(testDomainRef, WT_DOC_TYPE_ID, null, group1PrinRef, true, AccessPermission.READ);
        // Grants the unrestricted principal read on every object type through WT_OBJ_TYPE_ID,
        // given here as a permission set.
        createAccessControlRule(testDomainRef, WT_OBJ_TYPE_ID, null, demo, true, new AccessPermissionSet(AccessPermission.READ));
        assertTrue(AccessControlHelper.manager.hasAccess(user, plain, AccessPermission.READ));
        // The rule grants read, but the US_ITAR export label still denies it to a user who is not
        // the unrestricted principal for that value.
        assertFalse(AccessControlHelper.manager.hasAccess(user, exported, AccessPermission.READ));
        assertTrue(AccessControlHelper.manager.hasAccess(demo.getPrincipal(), exported, AccessPermission.READ));
        // Being unrestricted for US_ITAR does not carry over to another label, so the document
        // with the evaluation secrecy value stays unreadable to demo.
        assertFalse(AccessControlHelper.manager.hasAccess(demo.getPrincipal(), evaluated, AccessPermission.READ));

        // Authorizer switches the session principal to demo, and restoreOriginalConditions
        // switches it back; the test expects the administrator afterwards.
        Authorizer authorizer = new Authorizer(demo, user1PrinRef);
        assertSame(demo, authorizer.becomeAuthorized());
        assertSame(demo.getPrincipal(), SessionHelper.getPrincipal());
        authorizer.restoreOriginalConditions();
        assertEquals(AdministrativeDomainHelper.ADMINISTRATOR_NAME, SessionHelper.getPrincipal().getName());

        deleteAccessControlRule(testDomainRef, WT_DOC_TYPE_ID, null, group1PrinRef);
        deleteAccessControlRule(testDomainRef, WT_DOC_TYPE_ID, null, group1PrinRef);
        // With both copies of the rule deleted, the user loses read even on the unlabeled
        // document.
        assertFalse(AccessControlHelper.manager.hasAccess(user, plain, AccessPermission.READ));
    }

    @Test
    public void theCustomLabelTranslatorTurnsValuesBetweenForms() throws Exception {
        WTDocument doc = document("custom", Map.of("CUSTOM_LABEL", "mine"));
        // The stored value mine comes out of the translator as externalValue in the string form.
        // Parsing an external string into SecurityLabels yields internalValue, while the map read
        // from the document still holds mine.
        assertEquals("{CUSTOM_LABEL=externalValue}", AccessControlHelper.manager.getSecurityLabelsStringRepresentation(doc));
        assertEquals("1,CUSTOM_LABEL=internalValue",
                SecurityLabels.newSecurityLabels("1,CUSTOM_LABEL=theirs", true).getInternalValue());
        assertEquals(Map.of("CUSTOM_LABEL", "mine"), getSecurityLabelsMap(doc));
    }
}
