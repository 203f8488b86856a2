/*
 * Unit tests check how the WT collection classes (WTArrayList, WTHashSet, WTKeyedHashMap and
 * WTValuedHashMap) store and return the items put into them. Each test adds two persistable
 * objects, ObjectReference or VersionReference objects, ObjectIdentifier keys or VersionForeignKey
 * keys, and then asserts what comes back from the plain iterator, persistableIterator,
 * referenceIterator, keySet, getPersistable or getReference. Most tests come as a list and set
 * pair with the same body. One shared WTCollectionTestHelper is set up before every test and torn
 * down after the last. Tests that later need the referenced object, rather than just its
 * reference, first hand the helper the object together with its reference.
 */
package wt.fc.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Iterator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;

import wt.change2.ChangeItemIfc;
import wt.change2.WTChangeActivity2;
import wt.change2.WTChangeOrder2;
import wt.change2.WTChangeRequest2;
import wt.doc.WTDocument;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.inf.library.WTLibrary;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.util.WTException;
import wt.vc.VersionForeignKey;
import wt.vc.VersionReference;

/**
 * Most list and set tests mirror each other line for line, so a change to one normally belongs in
 * its twin as well; the map tests at the end cover keyed and valued maps separately.
 */
public class WTCollectionTestHelperTest {
	static WTCollectionTestHelper collectionTestHelper = new WTCollectionTestHelper();

	/**
	 * This runs before each test method, so each test starts right after a fresh call to
	 * setup(true) on the shared helper.
	 */
	@Before
	public void setup() {
		collectionTestHelper.setup(true);
	}

	@AfterClass
	public static void classTearDown() {
		collectionTestHelper.teardown();
	}

	/**
	 * Two new, unsaved objects of different types are added, so the list holds two entries; the
	 * test expects persistableIterator to return them as Persistable instances.
	 */
	@Test
	public void wtArrayList_persistables_iteratePersistables() throws WTException {
		WTList list = new WTArrayList();
		list.add(new WTPart());
		list.add(new WTDocument());
		assertEquals(2, list.size());
		// persistableIterator is the path that yields objects, while the plain for-each iteration
		// in the reference tests below yields references.
		Iterator persistableIterator = list.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This is the same check as the list version, run against a WTHashSet.
	 */
	@Test
	public void wtHashSet_persistables_iteratePersistables() throws WTException {
		WTSet set = new WTHashSet();
		set.add(new WTPart());
		set.add(new WTDocument());
		assertEquals(2, set.size());
		Iterator persistableIterator = set.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * The same two objects are added, but the plain iterator is used, and the test expects
	 * WTReference entries back, not the WTPart and WTDocument that were added.
	 */
	@Test
	public void wtArrayList_persistables_iterateReferences() {
		WTList list = new WTArrayList();
		list.add(new WTPart());
		list.add(new WTDocument());
		assertEquals(2, list.size());
		for (Object object : list) {
			assertTrue(object instanceof WTReference);
		}
	}

	/**
	 * This is the set twin of the plain-iteration test: a WTHashSet given Persistables is expected
	 * to yield WTReference entries from for-each.
	 */
	@Test
	public void wtHashSet_persistables_iterateReferences() {
		WTSet set = new WTHashSet();
		set.add(new WTPart());
		set.add(new WTDocument());
		assertEquals(2, set.size());
		for (Object object : set) {
			assertTrue(object instanceof WTReference);
		}
	}

	/**
	 * The plain-iteration reference check is repeated with PDMLinkProduct and WTLibrary instances
	 * in place of a part and a document.
	 */
	@Test
	public void wtArrayList_NonIteratedPersistables_iterateReferences() {
		WTList list = new WTArrayList();
		list.add(new PDMLinkProduct());
		list.add(new WTLibrary());
		assertEquals(2, list.size());
		for (Object object : list) {
			assertTrue(object instanceof WTReference);
		}
	}

	/**
	 * This is the set twin of the PDMLinkProduct and WTLibrary check.
	 */
	@Test
	public void wtHashSet_NonIteratedPersistables_iterateReferences() {
		WTSet set = new WTHashSet();
		set.add(new PDMLinkProduct());
		set.add(new WTLibrary());
		assertEquals(2, set.size());
		for (Object object : set) {
			assertTrue(object instanceof WTReference);
		}
	}

	/**
	 * Filtered iteration: containsInstance must report a WTPart among the two entries before
	 * persistableIterator is asked for WTPart entries only.
	 */
	@Test
	public void wtArrayList_persistables_iterateSubClassPersistables() throws WTException {
		WTList list = new WTArrayList();
		list.add(new WTPart());
		list.add(new WTDocument());
		assertEquals(true, list.containsInstance(WTPart.class));
		// The class argument and the true flag are passed to the filtering overload of
		// persistableIterator, and every entry it yields must be Persistable.
		Iterator persistableIterator = list.persistableIterator(WTPart.class, true);
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This is the set twin of the filtered persistableIterator check.
	 */
	@Test
	public void wtHashSet_persistables_iterateSubClassPersistables() throws WTException {
		WTSet set = new WTHashSet();
		set.add(new WTPart());
		set.add(new WTDocument());
		assertEquals(true, set.containsInstance(WTPart.class));
		Iterator persistableIterator = set.persistableIterator(WTPart.class, true);
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This passes if inflate completes on a list of two unsaved objects without throwing; nothing
	 * is asserted afterwards.
	 */
	@Test
	public void wtArrayList_persistables_inflate() throws WTException {
		WTList list = new WTArrayList();
		list.add(new WTPart());
		list.add(new WTDocument());
		list.inflate();
	}

	/**
	 * This is the set twin: the test only requires that inflate does not throw.
	 */
	@Test
	public void wtHashSet_persistables_inflate() throws WTException {
		WTSet set = new WTHashSet();
		set.add(new WTPart());
		set.add(new WTDocument());
		set.inflate();
	}

	/**
	 * This passes if deflate completes on the two-object list without throwing.
	 */
	@Test
	public void wtArrayList_persistables_deflate() throws WTException {
		WTList list = new WTArrayList();
		list.add(new WTPart());
		list.add(new WTDocument());
		list.deflate();
	}

	/**
	 * This is the set twin: deflate must complete without an exception.
	 */
	@Test
	public void wtHashSet_persistables_deflate() throws WTException {
		WTSet set = new WTHashSet();
		set.add(new WTPart());
		set.add(new WTDocument());
		set.deflate();
	}


	/**
	 * The list is filled with ObjectReference entries built from ObjectIdentifier keys, and
	 * persistableIterator must still yield Persistable objects for them.
	 */
	@Test
	public void wtArrayList_objectReferences_iteratePersistables() throws WTException {
		WTList list = new WTArrayList();
		WTPart part = new WTPart();
		// Each reference is built from the target class plus a numeric id; the part uses 1001 and
		// the document 1004, so the two references differ in both class and id.
		ObjectReference partReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		// The part object is handed to the helper together with its reference before the reference
		// goes into the list, so the iteration that follows has an object to return for that
		// reference.
		collectionTestHelper.addReference(part, partReference);
		list.add(partReference);
		WTDocument document = new WTDocument();
		ObjectReference documentReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentReference);
		assertEquals(2, list.size());
		// Only references were added, so every Persistable this iterator returns comes from the
		// object-and-reference pairs given to the helper above.
		Iterator persistableIterator = list.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This is the set twin: two ObjectReference entries, each paired with an object through the
	 * helper, must iterate as Persistables.
	 */
	@Test
	public void wtHashSet_objectReferences_iteratePersistables() throws WTException {
		WTSet set = new WTHashSet();
		WTPart part = new WTPart();
		ObjectReference partReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		set.add(partReference);
		WTDocument document = new WTDocument();
		ObjectReference documentReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentReference);
		assertEquals(2, set.size());
		Iterator persistableIterator = set.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * No objects are paired with the helper here, because the test only reads the references back;
	 * each one must come out of plain iteration as an ObjectReference.
	 */
	@Test
	public void wtArrayList_objectReferences_iterateReferences() throws WTException {
		WTList list = new WTArrayList();
		list.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001)));
		list.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004)));
		assertEquals(2, list.size());
		for (Object object : list) {
			assertTrue(object instanceof ObjectReference);
		}
	}

	/**
	 * This is the set twin of the reference-only check, with no helper pairing.
	 */
	@Test
	public void wtHashSet_objectReferences_iterateReferences() throws WTException {
		WTSet set = new WTHashSet();
		set.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001)));
		set.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004)));
		assertEquals(2, set.size());
		for (Object object : set) {
			assertTrue(object instanceof ObjectReference);
		}
	}

	/**
	 * referenceIterator with WTDocument.class and true is expected to yield only references whose
	 * referenced class is WTDocument or a subclass, so the WTPart entry (1001) must not appear.
	 */
	@Test
	public void wtArrayList_objectReferences_iterateSubClassReferences() throws WTException {
		WTList list = new WTArrayList();
		list.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001)));
		list.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004)));
		assertEquals(2, list.size());
		// The true flag is passed as given to referenceIterator; the class filter is the part this
		// test checks.
		for (Iterator i = list.referenceIterator(WTDocument.class, true); i.hasNext();) {
			Object obj = i.next();
			assertTrue(obj instanceof WTReference);
			WTReference wtrefObj = (WTReference) obj;
			// getReferencedClass is read from the reference alone, so this check needs no helper
			// pairing and no loaded object.
			assertTrue(WTDocument.class.isAssignableFrom(wtrefObj.getReferencedClass()));
		}
	}

	/**
	 * This is the set twin of the filtered referenceIterator check on ObjectReference entries.
	 */
	@Test
	public void wtHashSet_objectReferences_iterateSubClassReferences() throws WTException {
		WTSet set = new WTHashSet();
		set.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001)));
		set.add(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004)));
		assertEquals(2, set.size());
		for (Iterator i = set.referenceIterator(WTDocument.class, true); i.hasNext();) {
			Object obj = i.next();
			assertTrue(obj instanceof WTReference);
			WTReference wtrefObj = (WTReference) obj;
			assertTrue(WTDocument.class.isAssignableFrom(wtrefObj.getReferencedClass()));
		}
	}

	/**
	 * Both references are paired with objects before inflate, and the size check afterwards
	 * expects inflate to keep the two entries.
	 */
	@Test
	public void wtArrayList_objectReferences_inflate() throws WTException {
		WTList list = new WTArrayList();
		WTPart part = new WTPart();
		ObjectReference partReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		list.add(partReference);
		WTDocument document = new WTDocument();
		ObjectReference documentReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentReference);
		// inflate is called on a list holding only references; the assertion below requires the
		// entry count to stay at 2.
		list.inflate();
		assertEquals(2, list.size());
	}

	/**
	 * This is the set twin: after inflate the set must still hold two entries.
	 */
	@Test
	public void wtHashSet_objectReferences_inflate() throws WTException {
		WTSet set = new WTHashSet();
		WTPart part = new WTPart();
		ObjectReference partReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		set.add(partReference);
		WTDocument document = new WTDocument();
		ObjectReference documentReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentReference);
		set.inflate();
		assertEquals(2, set.size());
	}

	/**
	 * The setup matches the inflate test, and deflate must likewise leave exactly two entries.
	 */
	@Test
	public void wtArrayList_objectReferences_deflate() throws WTException {
		WTList list = new WTArrayList();
		WTPart part = new WTPart();
		ObjectReference partReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		list.add(partReference);
		WTDocument document = new WTDocument();
		ObjectReference documentReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentReference);
		list.deflate();
		assertEquals(2, list.size());
	}

	/**
	 * This is the set twin: deflate on two paired references must keep the size at 2.
	 */
	@Test
	public void wtHashSet_objectReferences_deflate() throws WTException {
		WTSet set = new WTHashSet();
		WTPart part = new WTPart();
		ObjectReference partReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		set.add(partReference);
		WTDocument document = new WTDocument();
		ObjectReference documentReference = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentReference);
		set.deflate();
		assertEquals(2, set.size());
	}

	/**
	 * These tests repeat the ObjectReference cases with VersionReference entries built from
	 * VersionForeignKey keys, and every collection holding them is created with the (2, 2)
	 * constructor.
	 */
	@Test
	public void wtArrayList_versionReferences_iteratePersistables() throws WTException {
		// The version-reference and VersionForeignKey tests in this file build their lists and
		// sets with these two constructor arguments, while the ObjectReference and
		// ObjectIdentifier tests use the no-argument constructor.
		WTList list = new WTArrayList(2, 2);
		WTPart part = new WTPart();
		VersionReference partReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		// The part is paired with its VersionReference through the helper, just as in the
		// ObjectReference variant, so persistableIterator has an object to return.
		collectionTestHelper.addReference(part, partReference);
		list.add(partReference);
		WTDocument document = new WTDocument();
		VersionReference documentReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentReference);
		assertEquals(2, list.size());
		Iterator persistableIterator = list.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This is the set twin of the VersionReference persistableIterator test, with the set built as
	 * WTHashSet(2, 2).
	 */
	@Test
	public void wtHashSet_versionReferences_iteratePersistables() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		WTPart part = new WTPart();
		VersionReference partReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		set.add(partReference);
		WTDocument document = new WTDocument();
		VersionReference documentReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentReference);
		assertEquals(2, set.size());
		Iterator persistableIterator = set.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * With no helper pairing, plain iteration must return the entries as VersionReference, not as
	 * some other WTReference kind.
	 */
	@Test
	public void wtArrayList_versionReferences_iterateReferences() throws WTException {
		WTList list = new WTArrayList(2, 2);
		list.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001)));
		list.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004)));
		assertEquals(2, list.size());
		for (Object object : list) {
			assertTrue(object instanceof VersionReference);
		}
	}

	/**
	 * This is the set twin: each entry must come back as a VersionReference.
	 */
	@Test
	public void wtHashSet_versionReferences_iterateReferences() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		set.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001)));
		set.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004)));
		assertEquals(2, set.size());
		for (Object object : set) {
			assertTrue(object instanceof VersionReference);
		}
	}

	/**
	 * The class filter must drop the WTPart reference and keep only references whose referenced
	 * class is assignable to WTDocument.
	 */
	@Test
	public void wtArrayList_versionReferences_iterateSubClassReferences() throws WTException {
		WTList list = new WTArrayList(2, 2);
		list.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001)));
		list.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004)));
		assertEquals(2, list.size());
		for (Iterator i = list.referenceIterator(WTDocument.class, true); i.hasNext();) {
			Object obj = i.next();
			assertTrue(obj instanceof WTReference);
			WTReference wtrefObj = (WTReference) obj;
			assertTrue(WTDocument.class.isAssignableFrom(wtrefObj.getReferencedClass()));
		}
	}

	/**
	 * This is the set twin of the filtered VersionReference iteration.
	 */
	@Test
	public void wtHashSet_versionReferences_iterateSubClassReferences() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		set.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001)));
		set.add(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004)));
		assertEquals(2, set.size());
		for (Iterator i = set.referenceIterator(WTDocument.class, true); i.hasNext();) {
			Object obj = i.next();
			assertTrue(obj instanceof WTReference);
			WTReference wtrefObj = (WTReference) obj;
			assertTrue(WTDocument.class.isAssignableFrom(wtrefObj.getReferencedClass()));
		}
	}

	/**
	 * inflate on two paired VersionReference entries must leave two entries.
	 */
	@Test
	public void wtArrayList_versionReferences_inflate() throws WTException {
		WTList list = new WTArrayList(2, 2);
		WTPart part = new WTPart();
		VersionReference partReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		list.add(partReference);
		WTDocument document = new WTDocument();
		VersionReference documentReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentReference);
		list.inflate();
		assertEquals(2, list.size());
	}

	/**
	 * This is the set twin: after inflate the (2, 2) set must still have size 2.
	 */
	@Test
	public void wtHashSet_versionReferences_inflate() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		WTPart part = new WTPart();
		VersionReference partReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		set.add(partReference);
		WTDocument document = new WTDocument();
		VersionReference documentReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentReference);
		set.inflate();
		assertEquals(2, set.size());
	}

	/**
	 * deflate on two paired VersionReference entries must leave two entries.
	 */
	@Test
	public void wtArrayList_versionReferences_deflate() throws WTException {
		WTList list = new WTArrayList(2, 2);
		WTPart part = new WTPart();
		VersionReference partReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		list.add(partReference);
		WTDocument document = new WTDocument();
		VersionReference documentReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentReference);
		list.deflate();
		assertEquals(2, list.size());
	}

	/**
	 * This is the set twin: after deflate the set must still have size 2.
	 */
	@Test
	public void wtHashSet_versionReferences_deflate() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		WTPart part = new WTPart();
		VersionReference partReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		collectionTestHelper.addReference(part, partReference);
		set.add(partReference);
		WTDocument document = new WTDocument();
		VersionReference documentReference = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentReference);
		set.deflate();
		assertEquals(2, set.size());
	}

	/**
	 * The raw VersionForeignKey, not a reference, is added to the list, while a VersionReference
	 * built from that same key is what gets paired with the object through the helper.
	 */
	@Test
	public void wtArrayList_VersionForiegnKey_iteratePersistables() throws WTException {
		WTList list = new WTArrayList(2, 2);
		WTPart part = new WTPart();
		VersionForeignKey partvfk = VersionForeignKey.newVersionForeignKey(WTPart.class, 1001);
		// The reference wraps the very key instance added to the list below, so the entry built
		// from that key and the helper pairing share the same key.
		VersionReference partReference = VersionReference.newVersionReference(partvfk);
		collectionTestHelper.addReference(part, partReference);
		// Adding a VersionForeignKey still counts as one entry, and the size check below expects
		// two.
		list.add(partvfk);
		WTDocument document = new WTDocument();
		VersionForeignKey documentvfk = VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004);
		VersionReference documentReference = VersionReference.newVersionReference(documentvfk);
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentvfk);
		assertEquals(2, list.size());
		Iterator persistableIterator = list.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This is the set twin: VersionForeignKey entries paired through VersionReference objects must
	 * iterate as Persistables.
	 */
	@Test
	public void wtHashSet_VersionForiegnKey_iteratePersistables() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		WTPart part = new WTPart();
		VersionForeignKey partvfk = VersionForeignKey.newVersionForeignKey(WTPart.class, 1001);
		VersionReference partReference = VersionReference.newVersionReference(partvfk);
		collectionTestHelper.addReference(part, partReference);
		set.add(partvfk);
		WTDocument document = new WTDocument();
		VersionForeignKey documentvfk = VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004);
		VersionReference documentReference = VersionReference.newVersionReference(documentvfk);
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentvfk);
		assertEquals(2, set.size());
		Iterator persistableIterator = set.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * Bare VersionForeignKey entries are added with no helper pairing, and referenceIterator must
	 * return them as WTReference objects whose referenced class passes the WTDocument filter.
	 */
	@Test
	public void wtArrayList_VersionForiegnKey_iterateReferences() throws WTException {
		WTList list = new WTArrayList(2, 2);
		list.add(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		list.add(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		assertEquals(2, list.size());
		for (Iterator i = list.referenceIterator(WTDocument.class, true); i.hasNext();) {
			Object obj = i.next();
			assertTrue(obj instanceof WTReference);
			WTReference wtrefObj = (WTReference) obj;
			assertTrue(WTDocument.class.isAssignableFrom(wtrefObj.getReferencedClass()));
		}
	}

	/**
	 * This is the set twin of the VersionForeignKey referenceIterator check.
	 */
	@Test
	public void wtHashSet_VersionForiegnKey_iterateReferences() throws WTException {
		WTSet set = new WTHashSet(2, 2);
		set.add(VersionForeignKey.newVersionForeignKey(WTPart.class, 1001));
		set.add(VersionForeignKey.newVersionForeignKey(WTDocument.class, 1004));
		assertEquals(2, set.size());
		for (Iterator i = set.referenceIterator(WTDocument.class, true); i.hasNext();) {
			Object obj = i.next();
			assertTrue(obj instanceof WTReference);
			WTReference wtrefObj = (WTReference) obj;
			assertTrue(WTDocument.class.isAssignableFrom(wtrefObj.getReferencedClass()));
		}
	}

	/**
	 * ObjectIdentifier keys are added directly, and the helper is given ObjectReference objects
	 * built from the same identifier instances.
	 */
	@Test
	public void wtArrayList_ObjectIdentifier_iteratePersistables() throws WTException {
		WTList list = new WTArrayList();
		WTPart part = new WTPart();
		ObjectIdentifier partoid = ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001);
		ObjectReference partReference = ObjectReference.newObjectReference(partoid);
		collectionTestHelper.addReference(part, partReference);
		// The identifier itself goes into the list; the test expects it to count as one entry, so
		// the later size is 2.
		list.add(partoid);
		WTDocument document = new WTDocument();
		ObjectIdentifier documentoid = ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004);
		ObjectReference documentReference = ObjectReference.newObjectReference(documentoid);
		collectionTestHelper.addReference(document, documentReference);
		list.add(documentoid);
		assertEquals(2, list.size());
		Iterator persistableIterator = list.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * This is the set twin of adding raw ObjectIdentifier keys and iterating Persistables.
	 */
	@Test
	public void wtHashSet_ObjectIdentifier_iteratePersistables() throws WTException {
		WTSet set = new WTHashSet();
		WTPart part = new WTPart();
		ObjectIdentifier partoid = ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001);
		ObjectReference partReference = ObjectReference.newObjectReference(partoid);
		collectionTestHelper.addReference(part, partReference);
		set.add(partoid);
		WTDocument document = new WTDocument();
		ObjectIdentifier documentoid = ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004);
		ObjectReference documentReference = ObjectReference.newObjectReference(documentoid);
		collectionTestHelper.addReference(document, documentReference);
		set.add(documentoid);
		assertEquals(2, set.size());
		Iterator persistableIterator = set.persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
		}
	}

	/**
	 * An ObjectIdentifier added with no pairing is expected to come back from plain iteration as
	 * an ObjectReference.
	 */
	@Test
	public void wtArrayList_ObjectIdentifier_iterateReferences() throws WTException {
		WTList list = new WTArrayList();
		list.add(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		list.add(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		assertEquals(2, list.size());
		for (Object object : list) {
			assertTrue(object instanceof ObjectReference);
		}
	}

	/**
	 * This is the set twin: raw ObjectIdentifier entries must iterate as ObjectReference.
	 */
	@Test
	public void wtHashSet_ObjectIdentifier_iterateReferences() throws WTException {
		WTSet set = new WTHashSet();
		set.add(ObjectIdentifier.newObjectIdentifier(WTPart.class, 1001));
		set.add(ObjectIdentifier.newObjectIdentifier(WTDocument.class, 1004));
		assertEquals(2, set.size());
		for (Object object : set) {
			assertTrue(object instanceof ObjectReference);
		}
	}


	/**
	 * The map is keyed by new change objects; for each key read from keySet, get must return the
	 * stored value as a Persistable.
	 */
	@Test
	public void wtKeyedHashMap_persistables_iteratePersistables() throws WTException {
		WTKeyedMap map = new WTKeyedHashMap();
		map.put(new WTChangeRequest2(), new WTChangeOrder2());
		map.put(new WTChangeOrder2(), new WTChangeActivity2());
		assertEquals(2, map.size());
		for (Object object : map.keySet()) {
			// The key used here is whatever keySet yields, not the original object, so the lookup
			// depends on keySet entries still matching the stored keys.
			assertTrue(map.get(object) instanceof Persistable);
		}
	}

	/**
	 * Map keys and values are both VersionReference entries, and the keys read from keySet must
	 * keep that type.
	 */
	@Test
	public void wtKeyedHashMap_versionReferences_iterateReferences() throws WTException {
		WTKeyedMap map = new WTKeyedHashMap(2, 2);
		map.put(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeRequest2.class, 1001)),
				VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1002)));
		map.put(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1003)),
				VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeActivity2.class, 1004)));
		assertEquals(2, map.size());
		for (Object object : map.keySet()) {
			assertTrue(object instanceof VersionReference);
		}
	}

	/**
	 * This is the same key check with ObjectReference keys on a WTKeyedHashMap built with the
	 * no-argument constructor.
	 */
	@Test
	public void wtKeyedHashMap_objectReferences_iterateReferences() throws WTException {
		WTKeyedMap map = new WTKeyedHashMap();
		map.put(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeRequest2.class, 1001)),
				ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1002)));
		map.put(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1003)),
				ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeActivity2.class, 1004)));
		assertEquals(2, map.size());
		for (Object object : map.keySet()) {
			assertTrue(object instanceof ObjectReference);
		}
	}

	/**
	 * Raw ObjectIdentifier keys must come back from keySet as ObjectReference; the second key and
	 * its value both use id 1003 but with different classes.
	 */
	@Test
	public void wtKeyedHashMap_ObjectIdentifier_iterateReferences() throws WTException {
		WTKeyedMap map = new WTKeyedHashMap();
		map.put(ObjectIdentifier.newObjectIdentifier(WTChangeRequest2.class, 1001),
				ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1002));
		map.put(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1003),
				ObjectIdentifier.newObjectIdentifier(WTChangeActivity2.class, 1003));
		assertEquals(2, map.size());
		for (Object object : map.keySet()) {
			assertTrue(object instanceof ObjectReference);
		}
	}

	/**
	 * VersionForeignKey keys on a (2, 2) map are only required to come back as some WTReference, a
	 * weaker check than the VersionReference one used for WTValuedHashMap.
	 */
	@Test
	public void wtKeyedHashMap_VersionForiegnKey_iterateReferences() throws WTException {
		WTKeyedMap map = new WTKeyedHashMap(2, 2);
		map.put(VersionForeignKey.newVersionForeignKey(WTChangeRequest2.class, 1001),
				VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1002));
		map.put(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1003),
				VersionForeignKey.newVersionForeignKey(WTChangeActivity2.class, 1004));
		assertEquals(2, map.size());
		for (Object object : map.keySet()) {
			assertTrue(object instanceof WTReference);
		}
	}

	/**
	 * A valued map holds objects on both sides; keys come back through
	 * wtKeySet().persistableIterator, and getPersistable on each key must return a ChangeItemIfc
	 * value.
	 */
	@Test
	public void wtValuedHashMap_persistables_getPersistables_VersionKey() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 2);
		map.put(new WTChangeRequest2(), new WTChangeOrder2());
		map.put(new WTChangeOrder2(), new WTChangeActivity2());
		assertEquals(2, map.size());
		// wtKeySet gives the keys as a WT collection, so persistableIterator can be applied to
		// them as with the lists and sets above.
		Iterator persistableIterator = map.wtKeySet().persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
			// getPersistable takes the key object from the iterator and returns the mapped value;
			// here that value is a WTChangeOrder2 or a WTChangeActivity2.
			object = map.getPersistable((Persistable) object);
			assertTrue(object instanceof ChangeItemIfc);
		}
	}

	/**
	 * This is the same body as the previous test; the only difference is the second constructor
	 * argument, 1 here instead of 2.
	 */
	@Test
	public void wtValuedHashMap_persistables_getPersistables_ObjectIdentifer() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 1);
		map.put(new WTChangeRequest2(), new WTChangeOrder2());
		map.put(new WTChangeOrder2(), new WTChangeActivity2());
		assertEquals(2, map.size());
		Iterator persistableIterator = map.wtKeySet().persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
			object = map.getPersistable((Persistable) object);
			assertTrue(object instanceof ChangeItemIfc);
		}
	}

	/**
	 * Rather than the value object, getReference is read for each key, and with the (2, 2)
	 * construction it must be a VersionReference whose referenced class is assignable to
	 * ChangeItemIfc.
	 */
	@Test
	public void wtValuedHashMap_persistables_getReference() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 2);
		map.put(new WTChangeRequest2(), new WTChangeOrder2());
		map.put(new WTChangeOrder2(), new WTChangeActivity2());
		assertEquals(2, map.size());
		Iterator persistableIterator = map.wtKeySet().persistableIterator();
		while (persistableIterator.hasNext()) {
			Object object = persistableIterator.next();
			assertTrue(object instanceof Persistable);
			// getReference is given the key's Persistable and returns the value as a reference, so
			// the class check below needs no loaded value object.
			WTReference reference = map.getReference((Persistable) object);
			assertTrue(reference instanceof VersionReference);
			assertTrue(ChangeItemIfc.class.isAssignableFrom(reference.getReferencedClass()));
		}
	}

	/**
	 * Only the two value-side references (1002 and 1004) are paired with objects through the
	 * helper; the keys are bare references, yet getPersistable on each key must return a
	 * ChangeItemIfc.
	 */
	@Test
	public void wtValuedHashMap_versionReferences_getPersistables() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 2);
		VersionReference changeRequestVoiRef = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeRequest2.class, 1001));
		VersionReference changeOrderVoiRef = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1002));
		WTChangeOrder2 changeOrder1002 = new WTChangeOrder2();
		collectionTestHelper.addReference(changeOrder1002, changeOrderVoiRef);
		// put stores the current reference object, so reassigning changeOrderVoiRef on the next
		// line does not alter this first entry.
		map.put(changeRequestVoiRef, changeOrderVoiRef);
		// The variable now holds a reference to WTChangeOrder2 1003, which becomes the key of the
		// second entry, not a value.
		changeOrderVoiRef = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1003));
		VersionReference changeActivityVoiRef = VersionReference
				.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeActivity2.class, 1004));
		WTChangeActivity2 changeActivity1004 = new WTChangeActivity2();
		collectionTestHelper.addReference(changeActivity1004, changeActivityVoiRef);
		map.put(changeOrderVoiRef, changeActivityVoiRef);
		assertEquals(2, map.size());
		// The keys come from the plain iterator, so they arrive as references and can be passed
		// straight to getPersistable.
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof VersionReference);
			object = map.getPersistable((VersionReference) object);
			assertTrue(object instanceof ChangeItemIfc);
		}
	}

	/**
	 * With no helper pairing, getReference on each VersionReference key must return the value as a
	 * VersionReference of a ChangeItemIfc class.
	 */
	@Test
	public void wtValuedHashMap_versionReferences_getReferences() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 2);
		map.put(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeRequest2.class, 1001)),
				VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1002)));
		map.put(VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1003)),
				VersionReference.newVersionReference(VersionForeignKey.newVersionForeignKey(WTChangeActivity2.class, 1004)));
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof VersionReference);
			WTReference reference = map.getReference((VersionReference) object);
			assertTrue(reference instanceof VersionReference);
			assertTrue(ChangeItemIfc.class.isAssignableFrom(reference.getReferencedClass()));
		}
	}

	/**
	 * This is the ObjectReference form of the getPersistables test on a default WTValuedHashMap,
	 * with only the value references paired with objects.
	 */
	@Test
	public void wtValuedHashMap_objectReferences_getPersistables() throws WTException {
		WTValuedMap map = new WTValuedHashMap();
		ObjectReference changeRequestOIRef = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeRequest2.class, 1001));
		ObjectReference changeOrderOIRef = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1002));
		WTChangeOrder2 changeOrder1002 = new WTChangeOrder2();
		collectionTestHelper.addReference(changeOrder1002, changeOrderOIRef);
		map.put(changeRequestOIRef, changeOrderOIRef);
		// The reassigned variable becomes the second key; the first entry keeps the 1002 reference
		// already stored by put.
		changeOrderOIRef = ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1003));
		ObjectReference changeActivityOIRef = ObjectReference
				.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeActivity2.class, 1004));
		WTChangeActivity2 changeActivity1004 = new WTChangeActivity2();
		collectionTestHelper.addReference(changeActivity1004, changeActivityOIRef);
		map.put(changeOrderOIRef, changeActivityOIRef);
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof ObjectReference);
			object = map.getPersistable((ObjectReference) object);
			assertTrue(object instanceof ChangeItemIfc);
		}
	}

	/**
	 * getReference on each ObjectReference key must return an ObjectReference value whose
	 * referenced class is assignable to ChangeItemIfc.
	 */
	@Test
	public void wtValuedHashMap_objectReferences_iterateReferences() throws WTException {
		WTValuedMap map = new WTValuedHashMap();
		map.put(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeRequest2.class, 1001)),
				ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1002)));
		map.put(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1003)),
				ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTChangeActivity2.class, 1004)));
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof ObjectReference);
			WTReference reference = map.getReference((ObjectReference) object);
			assertTrue(reference instanceof ObjectReference);
			assertTrue(ChangeItemIfc.class.isAssignableFrom(reference.getReferencedClass()));
		}
	}

	/**
	 * Raw ObjectIdentifier keys and values are stored; the helper gets ObjectReference objects
	 * built from the value identifiers, and the keys must come back as ObjectReference.
	 */
	@Test
	public void wtValuedHashMap_ObjectIdentifier_getPersistables() throws WTException {
		WTValuedMap map = new WTValuedHashMap();
		ObjectIdentifier changeRequestOI = ObjectIdentifier.newObjectIdentifier(WTChangeRequest2.class, 1001);
		ObjectIdentifier changeOrderOI = ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1002);
		WTChangeOrder2 changeOrder1002 = new WTChangeOrder2();
		collectionTestHelper.addReference(changeOrder1002, ObjectReference.newObjectReference(changeOrderOI));
		map.put(changeRequestOI, changeOrderOI);
		// Despite the variable names, the second entry maps a WTChangeOrder2 1003 key to a
		// WTChangeActivity2 1003 value, and that value identifier is the one paired with
		// changeActivity1003.
		changeRequestOI = ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1003);
		changeOrderOI = ObjectIdentifier.newObjectIdentifier(WTChangeActivity2.class, 1003);
		WTChangeActivity2 changeActivity1003 = new WTChangeActivity2();
		collectionTestHelper.addReference(changeActivity1003, ObjectReference.newObjectReference(changeOrderOI));
		map.put(changeRequestOI, changeOrderOI);
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof ObjectReference);
			object = map.getPersistable((ObjectReference) object);
			assertTrue(object instanceof ChangeItemIfc);
		}
	}

	/**
	 * Raw ObjectIdentifier entries with no pairing must yield ObjectReference keys, and
	 * getReference must give an ObjectReference value of a ChangeItemIfc class.
	 */
	@Test
	public void wtValuedHashMap_ObjectIdentifier_getReferences() throws WTException {
		WTValuedMap map = new WTValuedHashMap();
		map.put(ObjectIdentifier.newObjectIdentifier(WTChangeRequest2.class, 1001),
				ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1002));
		map.put(ObjectIdentifier.newObjectIdentifier(WTChangeOrder2.class, 1003),
				ObjectIdentifier.newObjectIdentifier(WTChangeActivity2.class, 1003));
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof ObjectReference);
			WTReference reference = map.getReference((ObjectReference) object);
			assertTrue(reference instanceof ObjectReference);
			assertTrue(ChangeItemIfc.class.isAssignableFrom(reference.getReferencedClass()));
		}
	}

	/**
	 * VersionForeignKey keys and values are stored on a (2, 2) map; keys come back as
	 * VersionReference, and the value objects are reached through the VersionReference built for
	 * each value key.
	 */
	@Test
	public void wtValuedHashMap_VersionForiegnKey_getPersistables() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 2);
		VersionForeignKey changeRequestVfk = VersionForeignKey.newVersionForeignKey(WTChangeRequest2.class, 1001);
		VersionForeignKey changeOrderVfk = VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1002);
		WTChangeOrder2 changeOrder1002 = new WTChangeOrder2();
		collectionTestHelper.addReference(changeOrder1002, VersionReference.newVersionReference(changeOrderVfk));
		map.put(changeRequestVfk, changeOrderVfk);
		// Reassigning the local variables leaves the first stored pair unchanged; the second pair
		// uses WTChangeOrder2 1003 as the key and WTChangeActivity2 1004 as the value.
		changeRequestVfk = VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1003);
		changeOrderVfk = VersionForeignKey.newVersionForeignKey(WTChangeActivity2.class, 1004);
		WTChangeActivity2 changeActivity1004 = new WTChangeActivity2();
		collectionTestHelper.addReference(changeActivity1004, VersionReference.newVersionReference(changeOrderVfk));
		map.put(changeRequestVfk, changeOrderVfk);
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof VersionReference);
			object = map.getPersistable((VersionReference) object);
			assertTrue(object instanceof ChangeItemIfc);
		}
	}

	/**
	 * With no pairing, VersionForeignKey keys and values must come back as VersionReference, and
	 * getReference must report a ChangeItemIfc referenced class.
	 */
	@Test
	public void wtValuedHashMap_VersionForiegnKey_getReferences() throws WTException {
		WTValuedMap map = new WTValuedHashMap(2, 2);
		map.put(VersionForeignKey.newVersionForeignKey(WTChangeRequest2.class, 1001),
				VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1002));
		map.put(VersionForeignKey.newVersionForeignKey(WTChangeOrder2.class, 1003),
				VersionForeignKey.newVersionForeignKey(WTChangeActivity2.class, 1004));
		assertEquals(2, map.size());
		for (Iterator i = map.wtKeySet().iterator(); i.hasNext();) {
			Object object = i.next();
			assertTrue(object instanceof VersionReference);
			WTReference reference = map.getReference((VersionReference) object);
			assertTrue(reference instanceof VersionReference);
			assertTrue(ChangeItemIfc.class.isAssignableFrom(reference.getReferencedClass()));
		}
	}

}
