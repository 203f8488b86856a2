/*
 * Runs a nested test class that extends AbstractIntegrationTestParent through JUnitCore, and
 * checks that the parent made its fixtures before the test and removed them after the class. The
 * nested test checks the containers, users, team roles and groups the parent gives it, and stores
 * one part so that the verbose row count report has a change to print. The outer test captures
 * standard output during the run, then checks the result, the reported count and that the fixtures
 * are no longer persistent.
 */
package wt.test.integration;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

import wt.fc.PersistenceHelper;
import wt.inf.team.ContainerTeamServerHelper;
import wt.org.OrganizationServicesHelper;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;

public class AbstractIntegrationTestParentTest {

    /** A test class of the library's users: the parent makes and removes its fixtures. */
    public static class Fixtures extends AbstractIntegrationTestParent {

        @Test
        public void theFixturesAreMadeWithTheirUsersOnTheTeams() throws Exception {
            // This fixture set is expected to be an interop test and not a WPDM test.
            assertTrue(validateInteropTest());
            assertFalse(validateWpdmTest());
            assertTrue(Collections.list(ContainerTeamServerHelper.service.findRoles(_product.getContainerTeamReference(),
                    _productMember2)).contains(MEMBERS_ROLE));
            assertTrue(Collections.list(ContainerTeamServerHelper.service.findRoles(_project2.getContainerTeamReference(),
                    _project2Member1)).contains(MEMBERS_ROLE));
            assertTrue(OrganizationServicesHelper.manager.isMember(_orgContainer.getAdministrators(), _orgAdministrator));
            assertTrue(OrganizationServicesHelper.manager.isMember(
                    _orgContainer.getCreatorsMap().getCreatorsGroup(PDMLinkProduct.class), _orgCreator));
            assertTrue(_library.getName().startsWith("_Library_"));
            // Storing one part is what makes the report below show a WTPART row count change of 1.
            PersistenceHelper.manager.store(WTPart.newWTPart("itFixturePart", "itFixturePart"));
        }
    }

    @Test
    public void fixturesAreCountedAndGoneAfterTheClass() throws Exception {
        // Verbose mode is switched on before the run so that the parent prints its row count
        // changes, which the assertion below reads.
        System.setProperty("wt.test.integration.IntegrationTest.verbose", "true");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Output is captured only around the run, and the finally block puts the console back even
        // if the run throws.
        System.setOut(new PrintStream(printed, true));
        Result result;
        try {
            result = JUnitCore.runClasses(Fixtures.class);
        } finally {
            System.setOut(console);
        }
        // On failure, the message lists the nested class's failures.
        assertTrue(result.getFailures().toString(), result.wasSuccessful());
        assertTrue(printed.toString(), printed.toString().contains("Table Row Count Change - WTPART                         : 1"));
        // The static fixtures keep their objects after the run, so they can be checked here; none
        // is expected to be persistent any more.
        assertFalse(PersistenceHelper.isPersistent(Fixtures._orgContainer));
        assertFalse(PersistenceHelper.isPersistent(Fixtures._product));
        assertFalse(PersistenceHelper.isPersistent(Fixtures._project1Member1));
    }
}
