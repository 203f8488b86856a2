package wt.query;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import wt.doc.WTDocument;
import wt.enterprise.RevisionControlled;
import wt.fc.ObjectNoLongerExistsException;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.org.WTUser;
import wt.part.WTPart;

public class QueryEngineTest {

    private static final String CLASSNAME = "thePersistInfo.theObjectIdentifier.classname";
    private static WTPart part;
    private static WTDocument doc;

    @BeforeClass
    public static void store() throws Exception {
        part = (WTPart) PersistenceHelper.manager.store(new WTPart());
        doc = (WTDocument) PersistenceHelper.manager.store(new WTDocument());
        PersistenceHelper.manager.store(new WTUser());
    }

    private static List<Object> find(QuerySpec spec) throws Exception {
        QueryResult result = PersistenceHelper.manager.find(spec);
        List<Object> rows = new ArrayList<>();
        while (result.hasMoreElements()) {
            rows.add(result.nextElement());
        }
        return rows;
    }

    private static QuerySpec like(Class<?> from, String pattern) {
        QuerySpec spec = new QuerySpec(from);
        spec.appendWhere(new SearchCondition(from, CLASSNAME, SearchCondition.LIKE, pattern), new int[] { 0 });
        return spec;
    }

    @Test
    public void likeTakesPercentForAnyRunAndUnderscoreForOneCharacter() throws Exception {
        assertEquals(List.of(part), find(like(Persistable.class, "%.WT_art")));
        assertEquals(List.of(doc), find(like(Persistable.class, "wt.doc%")));
        assertTrue(find(like(Persistable.class, "%.W_art")).isEmpty());
        assertTrue(find(like(Persistable.class, "wt.part.WTPart_")).isEmpty());
    }

    @Test
    public void fromClassMatchesItsSubtypes() throws Exception {
        assertEquals(List.of(part, doc), find(new QuerySpec(RevisionControlled.class)));
        assertEquals(List.of(part), find(new QuerySpec(WTPart.class)));
    }

    @Test
    public void andBindsBeforeOr() throws Exception {
        QuerySpec spec = like(Persistable.class, "%Part");
        spec.appendOr();
        spec.appendWhere(new SearchCondition(Persistable.class, CLASSNAME, "LIKE", "%Doc%"), new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(Persistable.class, "persistInfo.persisted", "TRUE"), new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(Persistable.class, CLASSNAME, "=", "nothing"), new int[] { 0 });
        assertEquals(List.of(part), find(spec));
    }

    @Test
    public void rowsAreObjectsOrArraysOfTheSelectedItems() throws Exception {
        QuerySpec spec = new QuerySpec();
        int docs = spec.appendClassList(WTDocument.class, true);
        spec.appendSelectAttribute("thePersistInfo.theObjectIdentifier.id", docs, false);
        Object[] row = (Object[]) find(spec).get(0);
        assertArrayEquals(new Object[] { doc, PersistenceHelper.getObjectIdentifier(doc).getId() }, row);

        spec = new QuerySpec();
        spec.appendClassList(WTPart.class, true);
        spec.appendClassList(WTUser.class, false);
        spec.appendClassList(WTDocument.class, true);
        List<Object> rows = find(spec);
        // one row for each user: the administrator, demo and the one stored here
        assertEquals(3, rows.size());
        assertArrayEquals(new Persistable[] { part, doc }, (Persistable[]) rows.get(0));
    }

    @Test
    public void storedObjectsAreModifiedRefreshedAndDeleted() throws Exception {
        WTPart stored = (WTPart) PersistenceHelper.manager.save(new WTPart());
        assertTrue(PersistenceHelper.isPersistent(stored));
        PersistenceHelper.manager.save(stored);
        assertEquals(1, stored.getPersistInfo().getUpdateCount());
        assertSame(stored, PersistenceHelper.manager.refresh(stored));
        PersistenceHelper.manager.delete(stored);
        assertFalse(PersistenceHelper.isPersistent(stored));
        try {
            PersistenceHelper.manager.refresh(stored);
            fail("refreshed a deleted object");
        } catch (ObjectNoLongerExistsException expected) {
            // deleted objects are gone from the datastore
        }
    }
}
