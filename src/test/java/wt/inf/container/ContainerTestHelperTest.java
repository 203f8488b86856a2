/*
 * Checks ContainerTestHelper against a live server, with one organization container made before
 * all tests as the shared parent for the objects each test creates. The tests cover template
 * lookup by name, class and context, and the domain, cabinet and team each new container gets.
 * They also cover exact-name lookup and getProducts, creating and deleting users and groups (also
 * directly in LDAP), creators groups and shared teams, and where documents and parts are stored.
 * The last tests check the removal of a whole organization and the generated names.
 */
package wt.inf.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.test.remote.LoginUtils;

import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.admin.AdministrativeDomain;
import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.Folder;
import wt.inf.library.WTLibrary;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamManaged;
import wt.inf.team.ContainerTeamReference;
import wt.inf.template.DefaultWTContainerTemplate;
import wt.lifecycle.LifeCycleTemplate;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.session.SessionHelper;
import wt.util.WTException;

public class ContainerTestHelperTest {

    /**
     * Shared by all tests and set once in createOrganization.
     */
    private static OrgContainer org;
    private static WTContainerRef orgRef;

    @BeforeClass
    public static void createOrganization() throws Exception {
        // Logs in before anything is created; the later owner and membership checks compare
        // against this session principal.
        LoginUtils.login();
        org = ContainerTestHelper.createOrgContainer("Acme", "acme.example");
        orgRef = WTContainerRef.newWTContainerRef(org);
    }

    @Test
    public void orgContainerHasItsOrganizationAndTheEmptyTemplate() throws Exception {
        assertEquals("acme.example", org.getOrganization().getInternetDomain());
        // The path joins the class name and the name of each level, here only the organization's.
        assertEquals("/wt.inf.container.OrgContainer=Acme", WTContainerHelper.getPath(orgRef));
        // The organization is expected to have been made with the empty template for its class.
        assertSame(org.getContainerTemplate(), ContainerTestHelper.getEmptyTemplate(OrgContainer.class, null));
        assertEquals("Empty", org.getContainerTemplate().getName());
    }

    @Test
    public void templatesAreFoundInTheirContextAndBelowIt() throws Exception {
        WTContainerTemplate template = ContainerTestHelper.createTemplate("Mine", PDMLinkProduct.class, orgRef);
        assertSame(template, ContainerTestHelper.findTemplate("Mine", PDMLinkProduct.class, orgRef));
        // A template made in the organization is not found from the exchange context above it, nor
        // under another container class.
        assertNull(ContainerTestHelper.findTemplate("Mine", PDMLinkProduct.class, WTContainerHelper.getExchangeRef()));
        assertNull(ContainerTestHelper.findTemplate("Mine", WTLibrary.class, orgRef));
        // A project template named General is expected to exist already, and
        // getAnyProjectContainerTemplate must return a template whose master names the project
        // class.
        assertNotNull(ContainerTestHelper.findTemplate("General", Project2.class, orgRef));
        assertEquals(Project2.class.getName(), ((DefaultWTContainerTemplate) ContainerTestHelper
                .getAnyProjectContainerTemplate()).getMaster().getContainerClassName());
    }

    @Test
    public void containersGetTheirOwnDomainsCabinetAndTeamAndTheirPathRoundTrips() throws Exception {
        PDMLinkProduct product = ContainerTestHelper.createProduct("Rocket", org);
        WTLibrary library = ContainerTestHelper.createLibrary("Shelf", org, false);
        Project2 project = ContainerTestHelper.createProject("Launch", org, null, null, true);
        assertEquals("General Product", product.getContainerTemplate().getName());
        // The project is expected to be extendable and owned by the session principal who created
        // it.
        assertTrue(project.isExtendable());
        assertSame(SessionHelper.getPrincipal(), project.getOwner());
        // Each container kind must round-trip through its path and have its own cabinet and domain
        // that point back to it. The session user must also be a member of the first team group
        // found for it.
        for (WTContainer container : new WTContainer[] { product, library, project }) {
            WTContainerRef ref = WTContainerRef.newWTContainerRef(container);
            assertSame(container, WTContainerHelper.service.getByPath(WTContainerHelper.getPath(ref)).getContainer());
            assertNotEquals(org.getDefaultCabinet(), container.getDefaultCabinet());
            assertSame(container, container.getDefaultCabinet().getContainer());
            assertSame(container, ((AdministrativeDomain) container.getDefaultDomainReference().getObject()).getContainer());
            WTGroup administrators = (WTGroup) ContainerTeamHelper.service
                    .findContainerTeamGroups((ContainerTeamManaged) container, null).nextElement();
            assertTrue(OrganizationServicesHelper.manager.isMember(administrators, SessionHelper.getPrincipal()));
        }
        assertEquals("/wt.inf.container.OrgContainer=Acme/wt.pdmlink.PDMLinkProduct=Rocket",
                WTContainerHelper.getPath(WTContainerRef.newWTContainerRef(product)));
        // getByPath matches whole names only, so a prefix of Rocket finds nothing.
        assertNull(WTContainerHelper.service.getByPath("/wt.inf.container.OrgContainer=Acme/wt.pdmlink.PDMLinkProduct=Rock"));
    }

    @Test
    public void containersAreFoundByExactNameAndGetStopsAtTheQueryLimit() throws Exception {
        PDMLinkProduct product = ContainerTestHelper.createProduct("Exact", org);
        assertSame(product, ContainerTestHelper.findProduct("Exact"));
        assertSame(org, ContainerTestHelper.findOrgContainerRef("Acme").getContainer());
        // findProduct also needs the exact name; Exa does not match Exact.
        assertNull(ContainerTestHelper.findProduct("Exa"));
        ContainerTestHelper.createProduct("Another", org);
        // stored counts every product in the database, including products from the other tests.
        int stored = count(PDMLinkProduct.class);
        // Below the stored count, getProducts returns as many products as asked and creates none.
        // Asked for stored + 2, it returns that many and the count grows by 2, so the shortfall is
        // made up by creating products. For example, with 5 stored, getProducts(7) returns 7 and
        // leaves 7 stored.
        assertEquals(1, ContainerTestHelper.getProducts(1).size());
        assertEquals(stored, count(PDMLinkProduct.class));
        assertEquals(stored + 2, ContainerTestHelper.getProducts(stored + 2).size());
        assertEquals(stored + 2, count(PDMLinkProduct.class));
    }

    @Test
    public void principalsAreCreatedAndDeleted() throws Exception {
        WTGroup group = ContainerTestHelper.createGroup("Testers", orgRef);
        WTUser user = ContainerTestHelper.createUser("jdoe", org, true);
        // The group's DN is the group name placed under the organization's DN. A new user takes
        // the organization's name and an e-mail address made from the user name and mail.example.
        assertEquals("cn=Testers," + org.getOrganization().getDn(), group.getDn());
        assertEquals("Acme", user.getOrganizationName());
        assertEquals("jdoe@mail.example", user.getEMail());
        ContainerTestHelper.delete(user);
        ContainerTestHelper.delete(group);
        // After deletion the user is no longer persistent, and the group is no longer found by
        // name in the organization's context.
        assertFalse(PersistenceHelper.isPersistent(user));
        assertNull(OrganizationServicesHelper.manager.getGroup("Testers", org.getContextProvider()));

        WTUser ldapUser = WTUser.newWTUser("lsmith", org.getContextProvider());
        ldapUser.setFullName("Lou Q Smith");
        // createUserInLDAP writes the entry directly. Reading it back by DN shows the e-mail built
        // from the user name and a single sn value, the last word of the full name.
        ContainerTestHelper.createUserInLDAP(ldapUser);
        WTUser stored = (WTUser) OrganizationServicesHelper.manager.getPrincipalByDN(ldapUser.getDn());
        assertEquals("lsmith@mail.example", stored.getEMail());
        assertEquals(List.of("Smith"), stored.getAttributes().getValues("sn"));
        try {
            // A second entry for the same DN must fail with IEException.
            ContainerTestHelper.createUserInLDAP(ldapUser);
            fail("an entry was made twice");
        } catch (com.infoengine.util.IEException expected) {
        }
    }

    @Test
    public void creatorsAndSharedTeams() throws Exception {
        // The creators group is persistent when it is first fetched, and a second call returns the
        // same group.
        WTGroup creators = ContainerTestHelper.getCreatorsGroup(org, WTDocument.class);
        assertTrue(PersistenceHelper.isPersistent(creators));
        assertSame(creators, ContainerTestHelper.getCreatorsGroup(org, WTDocument.class));
        WTUser bob = ContainerTestHelper.createUser("bob", org, false);
        // Turning auto-populate off after a user has been added as creator keeps that member but
        // clears the flag on the creators link.
        ContainerTestHelper.addCreator(org, WTPart.class, bob);
        ContainerTestHelper.setAutoPopulateCreators(org, WTPart.class, false);
        assertTrue(OrganizationServicesHelper.manager.isMember(ContainerTestHelper.getCreatorsGroup(org, WTPart.class), bob));
        assertFalse(org.getCreatorsMap().getCreatorsLink(WTPart.class).isAutoPopulate());

        // The shared team named Crew holds the user above. A product made with it reports it as
        // its shared team and is extendable, while the same call with a null team gives a product
        // that is not extendable.
        ContainerTeamReference shared = ContainerTestHelper.createSharedContainerTeam("Default", org, false, "Crew",
                WTPrincipalReference.newWTPrincipalReference(bob));
        PDMLinkProduct product = ContainerTestHelper.createProduct("Shared", org, null, null, shared, true);
        assertEquals("Crew", ((ContainerTeam) product.getSharedTeamReference().getObject()).getName());
        assertTrue(product.isExtendable());
        assertFalse(ContainerTestHelper.createProduct("Plain", org, null, null, null, true).isExtendable());
    }

    @Test
    public void documentsAreStoredInTheirFolderAndPartsAreNot() throws Exception {
        PDMLinkProduct product = ContainerTestHelper.createProduct("Docs", org);
        // createDocument stores the document in the product's default cabinet under the Basic life
        // cycle, while createPart returns a part with the given number that is not persistent.
        WTDocument document = ContainerTestHelper.createDocument("DOC-1", product);
        WTPart part = ContainerTestHelper.createPart("PART-1", product);
        assertTrue(PersistenceHelper.isPersistent(document));
        assertFalse(PersistenceHelper.isPersistent(part));
        assertEquals("PART-1", part.getNumber());
        assertSame(product.getDefaultCabinet(), document.getFolder());
        assertEquals("Basic", ((LifeCycleTemplate) document.getLifeCycleTemplate().getObject()).getName());

        // DocPartCreator builds a part from text parameters, namely a container path, a folder
        // location in it, a life cycle name and an organization name, and that name must resolve
        // to org's organization.
        DocPartCreator.PartParams params = new DocPartCreator.PartParams();
        params.number = "PART-2";
        params.containerPath = WTContainerHelper.getPath(WTContainerRef.newWTContainerRef(product));
        params.location = "/Default";
        params.lifeCycle = "Basic";
        params.organization = "Acme";
        assertSame(org.getOrganization(), DocPartCreator.createPart(params).getOrganizationReference().getObject());
        // A folder location that does not exist must make createPart fail with WTException.
        params.location = "/Nowhere";
        try {
            DocPartCreator.createPart(params);
            fail("a part went to a missing folder");
        } catch (WTException expected) {
        }
        try {
            // A life cycle name that does not exist must make createDocument fail with WTException
            // as well.
            ContainerTestHelper.createDocument("DOC-2", "No Such Life Cycle", product);
            fail("a missing life cycle was set");
        } catch (WTException expected) {
        }
    }

    @Test
    public void deletingAContainerLeavesNothingOfIt() throws Exception {
        // The organization to delete is made under the exchange container apart from the shared
        // one, so its deletion can be checked without touching the shared one.
        OrgContainer doomed = ContainerTestHelper.createOrgContainer("Doomed", WTContainerHelper.service.getExchangeContainer());
        WTContainerRef doomedRef = WTContainerRef.newWTContainerRef(doomed);
        PDMLinkProduct product = ContainerTestHelper.createProduct("Doomed Product", doomed);
        ContainerTestHelper.createDocument("DOOMED-1", product);
        ContainerTestHelper.createTemplate("Doomed Template", Project2.class, doomedRef);
        WTUser user = ContainerTestHelper.createUser("doomedUser", doomed.getContextProvider(), null);
        WTGroup administrators = (WTGroup) ContainerTeamHelper.service.findContainerTeamGroups(product, null).nextElement();
        Folder cabinet = doomed.getDefaultCabinet();

        // The deletion is expected to remove every contained object, the cabinet and the container
        // itself. The user, the organization and the team group are expected to be disabled
        // instead, and the team group also emptied.
        ContainerTestHelper.delete(doomed, "deleting Doomed");

        // Scans every contained object in the database, so this check takes longer as the database
        // grows.
        QueryResult all = PersistenceHelper.manager.find(new QuerySpec(WTContained.class));
        while (all.hasMoreElements()) {
            assertFalse(WTContainerHelper.isContainedBy((WTContained) all.nextElement(), doomedRef));
        }
        assertFalse(PersistenceHelper.isPersistent(doomed));
        assertFalse(PersistenceHelper.isPersistent(cabinet));
        assertTrue(user.isDisabled());
        assertTrue(doomed.getOrganization().isDisabled());
        assertNull(ContainerTestHelper.findProduct("Doomed Product"));
        assertTrue(Collections.list(administrators.members()).isEmpty());
        assertTrue(administrators.isDisabled());
        // The shared organization must still be found after the other organization has been
        // deleted.
        assertNotNull(ContainerTestHelper.findOrgContainer("Acme"));
    }

    @Test
    public void generatedNamesCycleThroughTheirCharacters() {
        // generateName repeats A to Z, so 28 characters wrap around and end with AB. For 5 with
        // space and # excluded, the special-character version is expected to give three
        // characters, with # left out between the double quote and the dollar sign.
        assertEquals("ABCDEFGHIJKLMNOPQRSTUVWXYZAB", ContainerTestHelper.generateName(28));
        assertEquals("!\"$", ContainerTestHelper.generateNameWithSpecialChars(5, " #"));
    }

    /**
     * Counts the stored objects of a class by running an unfiltered query and taking the size of
     * its result.
     */
    private static int count(Class<?> type) throws Exception {
        return PersistenceHelper.manager.find(new QuerySpec(type)).size();
    }
}
