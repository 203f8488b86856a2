/*
 * JUnit tests that run against a live server session and check the organization test helper: login
 * and password checks, making and finding users, groups and organizations, membership through
 * nested groups, invalid and disabled principals, and directory attribute updates. Every test
 * relies on the administrator session opened once in the class setup, and the directory service
 * name found there. Tests that log in as another user log back in as the administrator before they
 * end, so the next test starts from the same principal.
 */
package wt.org;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainerHelper;
import wt.session.SessionHelper;
import wt.ufid.TestUfidHelper;
import wt.util.WTException;

public class TestOrgHelperTest {

    /**
     * Directory service name, read once after login; tests pass it where a user or group must be
     * made or looked up in the directory rather than in the default context.
     */
    private static String service;

    @BeforeClass
    public static void login() throws Exception {
        // an administrator password other than its name, as a site may set it
        System.setProperty("wt.admin.defaultAdministratorPassword", "admin-secret");
        // The password property is set first, so that this login and the name-and-password lookup
        // in the first test both see the non-default administrator password.
        LoginUtils.login();
        service = TestOrgHelper.getDefaultService();
    }

    @Test
    public void loginMakesTheUserTheSessionPrincipalAndRefusesAWrongPassword() throws Exception {
        // The helper is expected to report the administrator name and the password set in the
        // class setup, not a password equal to the name.
        assertArrayEquals(new String[] { "admin", "admin-secret" }, LoginUtils.getAdminNameAndPassword());
        TestOrgHelper.createUser("loginUser", "l@x.org", "pw", null, "Acme");
        // Logging in as the new user replaces the session principal; the next assertion checks
        // this.
        LoginUtils.login("loginUser", "pw");
        assertEquals("loginUser", SessionHelper.manager.getPrincipal().getName());
        try {
            // The administrator's name used as its password is wrong here, because the class setup
            // changed it, so this login must throw.
            LoginUtils.login("admin", "admin");
            fail("a wrong password logged in");
        } catch (WTException expected) {
            // A failed login is expected to leave the principal from the last good login in place.
            assertEquals("loginUser", SessionHelper.getPrincipal().getName());
        }
        // Authenticating afresh returns the administrator, which also puts the session back for
        // the following tests.
        assertEquals("admin", LoginUtils.loginAndAuthenticate().getName());
    }

    @Test
    public void groupsAreMadeInTheirContexts() throws Exception {
        // The organization container is made under the exchange container first, so that the group
        // below has an organization named GroupOrg to be placed in.
        OrgContainer orgContainer = (OrgContainer) WTContainerHelper.service.create(
                OrgContainer.newOrgContainer("GroupOrg", WTContainerHelper.getExchangeRef().getContainer()));
        WTGroup inOrg = TestOrgHelper.createGroupInOrg("OrgGroup", "in org", "GroupOrg");
        // A group made in an organization gets a DN under that organization's DN.
        assertTrue(inOrg.getDn().endsWith(orgContainer.getOrganization().getDn()));
        assertSame(inOrg, TestOrgHelper.getGroupByNameInOrganization("OrgGroup", "GroupOrg"));
        WTGroup inService = TestOrgHelper.createGroup("ServiceGroup", "in service", service);
        // A group made in the directory service gets a DN of the form cn=<name>,<search base>.
        assertEquals("cn=ServiceGroup," + TestOrgHelper.getSearchBase(), inService.getDn());
        assertSame(inService, TestOrgHelper.getGroupByName("ServiceGroup", null));
        WTGroup internal = TestOrgHelper.createInternalGroup("InternalGroup", "internal", "/");
        // The name pattern ends in %, and the test expects it to match InternalGroup as a
        // wildcard.
        assertSame(internal, TestOrgHelper.getInternalGroupByName("Internal%", null));
        // An internal group is not expected to be found when the directory service is searched.
        assertNull(TestOrgHelper.getGroupByName("InternalGroup", service));
    }

    @Test
    public void everyUserAttributeGivenIsStored() throws Exception {
        // Thirteen values in the order createUser takes them; the email keeps a trailing space and
        // the service is null, and validation of the same values is still expected to pass.
        String[] values = { "u13", "u13@x.org ", "pw", null, "Acme", "Ursula Thirteen", "Thirteen", "1", "2", "3",
                "en_US", "1 Main St", "http://acme.example/u13" };
        TestOrgHelper.createUser(values[0], values[1], values[2], values[3], values[4], values[5], values[6], values[7],
                values[8], values[9], values[10], values[11], values[12]);
        assertTrue(TestOrgHelper.validateUserCreate(values[0], values[1], values[2], values[3], values[4], values[5],
                values[6], values[7], values[8], values[9], values[10], values[11], values[12]));
        // The sixteen-argument form takes a null password; the last three values are not checked
        // below, only the eight attributes listed in the assertion.
        WTUser u16 = TestOrgHelper._createUser("u16", "u16@x.org", null, service, "Acme", "Sixteen Full", "Sixteen",
                "tel", "fax", "mobile", "de", "postal", "http://acme.example/u16", "full", "localized", "pattern");
        assertEquals(List.of("Sixteen Full", "Sixteen", "tel", "fax", "mobile", new Locale("de"), "postal",
                "http://acme.example/u16"), List.of(u16.getFullName(), u16.getSurname(), u16.getTelephoneNumber(),
                        u16.getFaxNumber(), u16.getMobilePhoneNumber(), u16.getLocale(), u16.getPostalAddress(),
                        u16.getWebSite().toString()));
        // With no password given at creation, the user is expected to log in with its own name as
        // password; the login after it restores the administrator session.
        LoginUtils.login("u16", "u16");
        LoginUtils.login();
    }

    @Test
    public void organizationsAreFoundInTheExchangeContext() throws Exception {
        WTOrganization org = TestOrgHelper.createOrganization("Org4", "fourth");
        assertEquals("fourth", org.getDescription());
        // An organization made without a context is expected to be found both by the plain lookup
        // and by the lookup through the context provider.
        assertSame(org, TestOrgHelper.getOrganizationByName("Org4"));
        assertSame(org, TestOrgHelper.getOrganizationByNameInContextProvider("Org4"));
        WTOrganization viaProvider = TestOrgHelper.createOrganizationUsingContextProvider("Org4b");
        assertSame(viaProvider, TestOrgHelper.getOrganizationByName("Org4b"));
        try {
            // A second organization with an existing name must be refused with a WTException.
            TestOrgHelper.createPrincipal(WTOrganization.newWTOrganization("Org4"));
            fail("a second Org4 was made");
        } catch (WTException expected) {
            // its entry exists
        }
    }

    @Test
    public void invalidAndDisabledPrincipals() throws Exception {
        WTUser user = TestOrgHelper.createUser("repairMe", "r@x.org", null, null, "Acme");
        // A remote id is stored for the user, so that the next step can show that making the
        // principal invalid removes it.
        TestUfidHelper.storeUfidIfNecessary(TestUfidHelper.createAndSetUfid(user, "ldap", "uid=repairMe"));
        // Making the principal invalid drops its remote id, marks it as needing repair and updates
        // it once, as the next three assertions check.
        WTPrincipal invalid = TestOrgHelper.makePrincipalInvalid(user);
        assertNull(TestUfidHelper.getRemoteObjectId("uid=repairMe@ldap"));
        assertTrue(invalid.isRepairNeeded());
        assertEquals(1, invalid.getPersistInfo().getUpdateCount());
        WTGroup group = TestOrgHelper.createGroup("GoneGroup", null, null);
        // The fragment lies inside the name repairMe; before the delete, no disabled user is
        // expected to match it.
        assertFalse(TestOrgHelper.validateUserDisabled("epairM"));
        OrganizationServicesHelper.manager.delete(user);
        OrganizationServicesHelper.manager.delete(group);
        // After the deletes, the same fragments are expected to match the disabled user and group,
        // and the user is no longer found by name.
        assertTrue(TestOrgHelper.validateUserDisabled("epairM"));
        assertTrue(TestOrgHelper.validateGroupDisabled("oneGr"));
        assertNull(TestOrgHelper.getUserByName("repairMe"));
    }

    @Test
    public void lookUpsOfUnknownNamesAnswerNull() throws Exception {
        WTUser user = TestOrgHelper.createUser("lookedUp", "l@x.org", null, service, "Acme");
        assertSame(user, TestOrgHelper.getUserByName("lookedUp"));
        assertSame(user, TestOrgHelper.getUserByName("lookedUp", null));
        // Lookups of names that were never made return null rather than throwing.
        assertNull(TestOrgHelper.getUserByName("nobody"));
        assertNull(TestOrgHelper.getOrganizationByName("NoOrg"));
        assertNull(TestOrgHelper.getGroupByName("NoGroup", service));
        assertNull(TestOrgHelper.getInternalGroupByName("NoGroup", null));
    }

    @Test
    public void membershipReachesThroughNestedGroups() throws Exception {
        WTGroup outer = TestOrgHelper.createGroup("Nest_0", null, null);
        WTGroup inner = TestOrgHelper.createGroup("Nest_1", null, service);
        WTUser user = TestOrgHelper.createUser("nested", "n@x.org", null, null, "Acme");
        WTUser other = TestOrgHelper.createUser("other", "o@x.org", null, null, "Acme");
        // Nest_0 contains Nest_1, and Nest_1 contains both users, so the user is a member of
        // Nest_0 only through the nested group.
        TestOrgHelper.addMember(outer, inner);
        TestOrgHelper.addMembers(inner, new WTPrincipal[] { user, other });
        assertTrue(TestOrgHelper.isMember(outer, user));
        // With false only direct members count, so Nest_1 alone matches; with true the users
        // reached through Nest_1 are expected as well.
        assertTrue(TestOrgHelper.validateMembers(outer, new WTPrincipal[] { inner }, false));
        assertTrue(TestOrgHelper.validateMembers(outer, new WTPrincipal[] { inner, user, other }, true));
        TestOrgHelper.removeMember(inner, other);
        // Once other is removed, the two-argument check fails because the list names a principal
        // that is no longer a member.
        assertFalse(TestOrgHelper.validateMembers(inner, new WTPrincipal[] { user, other }));
        // Two groups whose names start with Nest, Nest_0 and Nest_1, are expected to be found.
        assertTrue(TestOrgHelper.validateFindLikeGroups("Nest", 2));
        OrganizationServicesHelper.manager.delete(other);
        // After other is deleted, filtering the two principals is expected to keep only user.
        Enumeration readable = TestOrgHelper.filterPrincipals(Collections.enumeration(List.of(user, other)), null);
        assertSame(user, readable.nextElement());
        assertFalse(readable.hasMoreElements());
    }

    @Test
    public void directoryNamesAndUpdates() throws Exception {
        // The default service name is fixed here, so a change to the service set up for tests
        // shows up in this assertion.
        assertEquals("com.lorlevik.Ldap", service);
        assertTrue(TestOrgHelper.getUserName().startsWith("TestUser_"));
        assertTrue(TestOrgHelper.getGroupName(true).startsWith("TestInternalGroup_"));
        assertTrue(TestOrgHelper.getOrgName().startsWith("TestOrg_"));
        WTUser user = TestOrgHelper.createUser("ldapUser", "l@x.org", null, service, "Acme");
        // Adding two mail values and then replacing them leaves only the replacement value.
        TestOrgHelper._updatePrincipalFromLdap(service, user.getDn(), "add", new String[] { "mail=a@x.org",
                "mail=b@x.org" });
        TestOrgHelper._updatePrincipalFromLdap(service, user.getDn(), "replace", new String[] { "mail=c@x.org" });
        assertEquals(List.of("c@x.org"), user.getAttributes().getValues("mail"));
        // A delete names attributes without values; the whole mail attribute is removed, and
        // naming pager, which was never set, is expected not to fail.
        TestOrgHelper._updatePrincipalFromLdap(service, user.getDn(), "delete", new String[] { "mail", "pager" });
        assertTrue(user.getAttributes().getValues("mail").isEmpty());
        // Updating a DN with no entry behind it is expected not to throw, and the existing user
        // stays persistent.
        TestOrgHelper._updatePrincipalFromLdap(service, "uid=ghost," + TestOrgHelper.getSearchBase(), "replace",
                new String[] { "mail=x" });
        assertTrue(PersistenceHelper.isPersistent(user));
    }
}
