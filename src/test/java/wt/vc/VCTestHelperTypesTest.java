/*
 * Tests VCTestHelper's type and attribute helpers. It creates attribute organizers and definitions
 * of every supported kind, and creates a soft type under a parent class and reads its identifiers
 * back from a part typed with it. It also saves attribute values given as locale-formatted strings
 * and checks which conversions fail, and finds usage links only in the direction they were stored.
 */
package wt.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorlevik.core.meta.common.IllegalFormatException;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;
import com.lorlevik.test.remote.LoginUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.inf.container.WTContainerHelper;
import wt.part.WTPart;
import wt.part.WTPartUsageLink;
import wt.type.TypedUtility;

public class VCTestHelperTypesTest {

    @BeforeClass
    public static void login() throws Exception {
        LoginUtils.login();
    }

    @Test
    public void definitionsOfEveryKindGoInTheirOrganizer() throws Exception {
        // The organizer "Group" is placed under "Attribute Root", and every definition in the loop
        // below is filed in it.
        VCTestHelper.createAttributeOrganizer("Group", "group", "Attribute Root");
        // Each of the nine kinds yields a stored definition named after its kind.
        for (String kind : new String[] { "FLOAT", "INTEGER", "RATIO", "STRING", "TIMESTAMP", "BOOLEAN", "URL",
                "REFERENCE", "UNIT" }) {
            AttributeDefDefaultView definition = VCTestHelper.createAttributeDefinition("a" + kind, "", "a" + kind,
                    kind, "Length", "wt.part.WTPart", "Group");
            assertEquals("a" + kind, definition.getName());
            assertTrue(PersistenceHelper.isPersistent(definition));
        }
        // No organizer "NoGroup" was created, so the helper returns null rather than throwing.
        assertNull(VCTestHelper.createAttributeDefinition("orphan", "", "orphan", "STRING", null, null, "NoGroup"));
    }

    @Test
    public void aCreatedTypeIsFoundBelowItsParentAndTypesItsObjects() throws Exception {
        WTTypeDefinition type = VCTestHelper.createType("MyPart", "wt.part.WTPart", null, "", "My Part", true, null, null);
        // The type name joins the parent class and the new name, qualified with "site.example.",
        // by "|".
        assertEquals("wt.part.WTPart|site.example.MyPart", type.getTypename());
        assertEquals(1, VCTestHelper.findTypeNodeByName("site.example.MyPart", "=", true).length);
        // A parent type that does not exist yields null.
        assertNull(VCTestHelper.createType("Orphan", "no.such.Type", null, "", "", true, null, null));

        WTPart part = WTPart.newWTPart("typed", "typed");
        part.setContainerReference(WTContainerHelper.getExchangeRef());
        part.setTypeDefinitionReference(TypedUtility.getTypeDefinitionReference(type.getTypename()));
        PersistenceHelper.manager.store(part);
        TypeIdentifier id = VCTestHelper.getTypeIdentifier(part);
        // The external form is "WCTYPE|" followed by the type name.
        assertEquals("WCTYPE|wt.part.WTPart|site.example.MyPart", id.toExternalForm());
        assertEquals(id, VCTestHelper.getTypeInstanceIdentifier(part).getDefinitionIdentifier());
        // A part with no type definition reports its plain class name.
        assertEquals("wt.part.WTPart", VCTestHelper.getTypeIdentifier(WTPart.newWTPart("plain", "plain")).getTypename());
    }

    @Test
    public void aValueSavedThroughATypeInstanceReadsBackFromTheObject() throws Exception {
        // A null parent is accepted for the organizer.
        VCTestHelper.createAttributeOrganizer("Values", "values", null);
        VCTestHelper.createAttributeDefinition("weight", "", "weight", "FLOAT", null, null, "Values");
        VCTestHelper.createAttributeDefinition("count", "", "count", "INTEGER", null, null, "Values");
        VCTestHelper.createAttributeDefinition("label", "", "label", "STRING", null, null, "Values");
        WTPart part = WTPart.newWTPart("valued", "valued");
        part.setContainerReference(WTContainerHelper.getExchangeRef());
        Map<String, Object> values = new HashMap<>();
        // Values are strings parsed in the given locale, so with the German decimal comma "2,5"
        // becomes 2.5. The integer is read back as the Long 3.
        values.put("weight", "2,5");
        values.put("count", "3");
        values.put("label", "red");
        VCTestHelper.save(part, values, Locale.GERMANY);
        assertTrue(PersistenceHelper.isPersistent(part));
        assertEquals(2.5, part.getAttributeValues().get("weight"));
        assertEquals(3L, part.getAttributeValues().get("count"));
        assertEquals("red", part.getAttributeValues().get("label"));
        try {
            // "many" cannot be parsed as an INTEGER value, so the save is rejected.
            VCTestHelper.save(part, Map.of("count", "many"), Locale.GERMANY);
            fail();
        } catch (IllegalFormatException expected) {
        }
        try {
            // "colour" has no definition, and it fails with the same exception.
            VCTestHelper.save(part, Map.of("colour", "red"), Locale.GERMANY);
            fail();
        } catch (IllegalFormatException expected) {
        }
    }

    @Test
    public void existsFindsALinkOnlyBetweenItsRoles() throws Exception {
        WTPart parent = WTPart.newWTPart("parent", "parent");
        WTPart child = WTPart.newWTPart("child", "child");
        PersistenceHelper.manager.store(parent);
        PersistenceHelper.manager.store(child);
        PersistenceHelper.manager.store(WTPartUsageLink.newWTPartUsageLink(parent, child.getMaster()));
        // The link runs from the parent part to the child's master. Swapping the roles finds
        // nothing, so the lookup is directional.
        assertEquals(1, VCTestHelper.exists(parent, child.getMaster(), WTPartUsageLink.class).size());
        assertEquals(0, VCTestHelper.exists(child, parent.getMaster(), WTPartUsageLink.class).size());
    }
}
