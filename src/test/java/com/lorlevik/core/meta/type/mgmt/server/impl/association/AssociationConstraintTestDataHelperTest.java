/*
 * Checks the association-constraint test data helper against the method server. The class setup
 * logs in as the administrator, builds the test organization and types, loads the soft types and
 * then the constraints that name them, and keeps the TestPart identifier string that every test
 * reads. The tests cover where parts and documents are made and what a repeated number does, how
 * descendant lists are formed, that a repeated constraint answers null, and what recreating a
 * checked-out part does. The tests share server state, and each of them relies on this setup
 * having run first.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl.association;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.impl.LogicalAttributeFormatException;
import com.lorlevik.test.remote.LoginUtils;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.part.WTPart;
import wt.vc.wip.WorkInProgressHelper;

public class AssociationConstraintTestDataHelperTest {

    /**
     * Set once in load and read by each test; the first test expects
     * "wt.part.WTPart|site.example.TestPart": the modeled parent class, a bar, then the qualified
     * soft type name.
     */
    private static String testPart;

    @BeforeClass
    public static void load() throws Exception {
        // The login comes first because everything after it creates objects on the server.
        LoginUtils.login();
        AssociationConstraintTestDataHelper.setupTestOrganziationAndTypesData();
        AssociationConstraintTestDataHelper.loadTestTypes(null);
        // Constraints are loaded after the types, because they refer to those types by name.
        AssociationConstraintTestDataHelper.loadTestAssociationConstraints(null);
        testPart = AssociationConstraintTestDataHelper.constructSoftTypeIdentifierString("TestPart", "wt.part.WTPart");
    }

    @Test
    public void partsAndDocumentsOfLoadedTypesGoInTheTestOrganization() throws Exception {
        assertEquals("wt.part.WTPart|site.example.TestPart", testPart);
        // The part with number AC-1 is made with the soft type; the test expects it to be placed
        // in the container named "Test Organization".
        WTPart part = AssociationConstraintTestDataHelper.createNewPart("p", "AC-1", testPart);
        assertEquals("Test Organization", part.getContainer().getName());
        assertEquals("WCTYPE|" + testPart, AssociationConstraintTestDataHelper.getTypeIdentifier(part).toExternalForm());
        assertSame(part, AssociationConstraintTestDataHelper.findPart("AC-1"));
        // The same number with a null type: the test expects the earlier part to stop being
        // persistent and the new one to have plain WTPart as its type, so a repeated part number
        // replaces the part.
        WTPart again = AssociationConstraintTestDataHelper.createNewPart("p", "AC-1", null);
        assertFalse(PersistenceHelper.isPersistent(part));
        assertEquals("WCTYPE|wt.part.WTPart", AssociationConstraintTestDataHelper.getTypeIdentifier(again).toExternalForm());

        WTDocument agenda = AssociationConstraintTestDataHelper.createNewDocument("d", "AC-2",
                AssociationConstraintTestDataHelper.constructSoftTypeIdentifierString("Agenda", "wt.doc.WTDocument"));
        // Documents behave differently: a repeated number with another name and a null type
        // answers the document that already exists.
        assertSame(agenda, AssociationConstraintTestDataHelper.createNewDocument("other", "AC-2", null));
        assertSame(agenda, AssociationConstraintTestDataHelper.findDocument("AC-2"));
        // The identifier string goes to a type definition and back to the same typename.
        assertEquals(testPart, AssociationConstraintTestDataHelper.getTypeDefinition(testPart).getTypename());
    }

    @Test
    public void descendantsComeFromTheLoadedHierarchy() throws Exception {
        // With false, the test expects 11 types, with TestPart itself first; ElectricalPart11 sits
        // three levels below it, so the list holds more than the direct children.
        List<String> names = typenames(AssociationConstraintTestDataHelper.getChildren(testPart, false));
        assertEquals(11, names.size());
        assertEquals(testPart, names.get(0));
        assertTrue(names.contains(testPart + "|site.example.ElectricalPart|site.example.ElectricalPart1|site.example.ElectricalPart11"));
        // With true, the list for WTPart holds WTPart and the instantiable soft type but not the
        // type loaded as not instantiable.
        List<String> parts = typenames(AssociationConstraintTestDataHelper.getChildren("wt.part.WTPart", true));
        assertTrue(parts.contains("wt.part.WTPart|site.example.TestInstantiablePart"));
        assertFalse(parts.contains("wt.part.WTPart|site.example.TestNotInstantiablePart"));
        assertTrue(parts.contains("wt.part.WTPart"));
    }

    @Test
    public void aDuplicateConstraintAnswersNull() throws Exception {
        TypeIdentifier link = AssociationConstraintTestDataHelper.getTypeIdentifier(
                AssociationConstraintTestDataHelper.constructSoftTypeIdentifierString("TestPartUsageLink", "wt.part.WTPartUsageLink"));
        TypeIdentifier host = AssociationConstraintTestDataHelper.getTypeIdentifier(testPart);
        // The first creation answers a constraint; the identical second call answers null instead
        // of making a duplicate.
        assertNotNull(AssociationConstraintTestDataHelper.createNewAssociationConstraint("wt.part.WTPart|site.example.TestInstantiablePart", link, host));
        assertNull(AssociationConstraintTestDataHelper.createNewAssociationConstraint("wt.part.WTPart|site.example.TestInstantiablePart", link, host));
        // The same link and host with a different type counts as a new constraint.
        assertNotNull(AssociationConstraintTestDataHelper.createNewAssociationConstraint("wt.doc.WTDocument", link, host));
        assertEquals("WCTYPE|wt.part.WTPart", AssociationConstraintTestDataHelper.getTypeIdentifier(
                AssociationConstraintTestDataHelper.WTPART_STRING).toExternalForm());
        // An unknown name throws LogicalAttributeFormatException instead of answering null.
        try {
            AssociationConstraintTestDataHelper.getTypeIdentifier("site.example.NoSuchType");
            fail("a name that is no type named one");
        } catch (LogicalAttributeFormatException expected) {
        }
    }

    @Test
    public void aCheckedOutPartIsUndoneBeforeItIsReplaced() throws Exception {
        WTPart part = AssociationConstraintTestDataHelper.createNewPart("q", "AC-3", null);
        // The first check-out answers a working copy; a second check-out of the same part answers
        // that same copy instead of failing.
        WTPart copy = AssociationConstraintTestDataHelper.doCheckoutPart(part);
        assertTrue(WorkInProgressHelper.isWorkingCopy(copy));
        assertSame(copy, AssociationConstraintTestDataHelper.doCheckoutPart(part));
        assertSame(part, AssociationConstraintTestDataHelper.doUndoCheckoutPart(part));
        // The part is left checked out so the next call has to undo the check-out before it
        // replaces the part.
        AssociationConstraintTestDataHelper.doCheckoutPart(part);
        WTPart replaced = AssociationConstraintTestDataHelper.createNewPart("q", "AC-3", null);
        assertFalse(WorkInProgressHelper.isCheckedOut(replaced));
    }

    /**
     * Turns identifiers into typename strings, in order, so the tests can compare against plain
     * strings and positions.
     */
    private static List<String> typenames(List<TypeIdentifier> types) {
        return types.stream().map(TypeIdentifier::getTypename).collect(Collectors.toList());
    }
}
