/*
 * Builds WTPart, WTDocument and EPMDocument objects for unit tests. Each one gets a master
 * reference from a raw id, and then as options a view, a branch id on a fresh IterationInfo, and a
 * Harvard-series version. After each step it asserts that the value reads back. The versioned
 * builders call the branch builders, which in turn call the createXSetMasterId builders. The
 * versioned part builder without a branch calls createPartSetMasterIdAndView directly. Helpers
 * that convert between collections and QueryResult, and a two-way containment assertion, support
 * the tests that use these objects.
 */
package wt.vc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.UUID;

import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.epm.EPMDocument;
import wt.epm.EPMDocumentMaster;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.ObjectVector;
import wt.fc.QueryResult;
import wt.part.WTPart;
import wt.part.WTPartMaster;
import wt.series.MultilevelSeries;
import wt.vc.views.View;
import wt.vc.views.ViewReference;

public class VCUnitTestHelper {

    /**
     * Keeps only the high 64 bits of a random UUID. The result is a signed decimal string that may
     * start with '-'.
     */
    public static String getUniqueID() {
        return String.valueOf(UUID.randomUUID().getMostSignificantBits());
    }

    /**
     * Delegates with a null message, so the failure text gets no prefix.
     */
    public static void assertCollectionContainsOnly(final Collection collection, final Object... objs) {
        assertCollectionContainsOnly(null, collection, objs);
    }

    /**
     * Checks containment in both directions rather than order or size, so duplicates are ignored.
     * For example, a collection [a, a, b] passes against the expected objects a and b.
     */
    public static void assertCollectionContainsOnly(final String message, final Collection collection, final Object... objs) {
        final Collection expectedCollection = Arrays.asList(objs);

        // A null message gives an empty prefix; any other message is prepended as "message: " to
        // both failure texts.
        final String mp = message != null ? message + ": " : "";
        assertTrue(mp + "The collection " + collection + " should contain all the objects " + expectedCollection, collection.containsAll(expectedCollection));
        assertTrue(mp + "The objects " + expectedCollection + " should include all the objects in the collection " + collection, expectedCollection.containsAll(collection));
    }

    /**
     * Copies the elements into an ObjectVector in the collection's iteration order and wraps it as
     * a QueryResult.
     */
    public static QueryResult queryResultFromCollection(final Collection collection) {
        final ObjectVector objectVector = new ObjectVector();
        for (final Object obj : collection) {
            objectVector.addElement(obj);
        }

        return new QueryResult(objectVector);
    }

    /**
     * Drains the QueryResult into a list, presized to the result's size, and then rewinds it.
     */
    public static Collection collectionFromQueryResult(final QueryResult queryResult) {
        final Collection collection = new ArrayList(queryResult.size());

        while (queryResult.hasMoreElements()) {
            collection.add(queryResult.nextElement());
        }

        // Rewinds the result so the caller can read the same QueryResult again from its first
        // element after this drain.
        queryResult.reset();

        return collection;
    }

    /**
     * Creates a part whose name and number are the same unique id and whose master reference
     * points at masterid. A viewid of 0 leaves the view unset.
     */
    public static WTPart createPartSetMasterIdAndView(final long masterid,
                                                      final long viewid) throws Exception {
        final String somevalue = getUniqueID();

        //create the iterated WTPart
        final WTPart thePart = WTPart.newWTPart(somevalue, somevalue);

        //set the WTPartMasterReference (WTPartMaster Key)
        thePart.setMasterReference(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTPartMaster.class, masterid)));

        //View part is created from if specified
        if (viewid != 0) {
            // Any non-zero viewid sets a view reference built from that raw id.
            thePart.setView(ViewReference.newViewReference(ObjectIdentifier.newObjectIdentifier(View.class, viewid)));
        }

        // Reads the id back through the reference key to confirm that the master reference holds
        // masterid.
        assertTrue(((ObjectIdentifier) thePart.getMasterReference().getKey()).getId() == masterid);

        // A positive viewid must read back through the view reference; otherwise getView must be
        // null.
        if (viewid > 0) {
            assertTrue(((ObjectIdentifier) thePart.getView().getKey()).getId() == viewid);
        } else {
            assertTrue(thePart.getView() == null);
        }

        return thePart;
    }

    /**
     * Puts a Harvard-series version on a part that already has its master, optional view and
     * branch. For example, createPart(5, 0, 7, "B") gives master id 5, no view, branch 7 and
     * version B.
     */
    public static WTPart createPart(final long masterid,
                                    final long viewid,
                                    final long branchid,
                                    final String version) throws Exception {
        //create the iterated WTPart with its branch
        final WTPart thePart = createPart(masterid, viewid, branchid);

        //Harvard series with the given value
        MultilevelSeries Level = MultilevelSeries.newMultilevelSeries("wt.series.HarvardSeries", version);
        // Confirms that the series kept the given value before it is wrapped in an identifier.
        assertEquals(Level.getValue(), version);

        //create the version identifier from the series
        VersionIdentifier versid = VersionIdentifier.newVersionIdentifier(Level);

        //set VersionInfo identifier, impose it on the part
        VersionInfo VerInfo = new VersionInfo();
        VerInfo.setIdentifier(versid);
        assertTrue(VerInfo.getIdentifier().getValue().equals(version));
        // Sets a newly built VersionInfo on the part, then reads the value back through the part
        // itself.
        thePart.setVersionInfo(VerInfo);
        assertTrue(thePart.getVersionIdentifier().getValue().equals(version));

        return thePart;

    }

    /**
     * Adds a branch id to the part built by createPartSetMasterIdAndView.
     */
    public static WTPart createPart(final long masterid,
                                    final long viewid,
                                    final long branchid) throws Exception {
        //create the WTPart
        final WTPart thePart = createPartSetMasterIdAndView(masterid, viewid);

        //set the IterationInfo branch identifier
        thePart.setIterationInfo(new IterationInfo());
        // The new IterationInfo set just above is what this getter returns, so that line must run
        // first.
        thePart.getIterationInfo().setBranchId(branchid);

        return thePart;

    }

    /**
     * Builds a versioned part with no view and no IterationInfo, because viewid is fixed at 0 and
     * the branch step is skipped.
     */
    public static WTPart createPart(final long masterid,
                                    final String version) throws Exception {
        final long viewid = 0;

        //create the WTPart
        final WTPart thePart = createPartSetMasterIdAndView(masterid, viewid);

        //Harvard series with the given value
        MultilevelSeries Level = MultilevelSeries.newMultilevelSeries("wt.series.HarvardSeries", version);
        assertEquals(Level.getValue(), version);

        //create the version identifier from the series
        VersionIdentifier versid = VersionIdentifier.newVersionIdentifier(Level);

        //set VersionInfo identifier, impose it on the part
        VersionInfo VerInfo = new VersionInfo();
        VerInfo.setIdentifier(versid);
        assertTrue(VerInfo.getIdentifier().getValue().equals(version));
        thePart.setVersionInfo(VerInfo);
        assertTrue(thePart.getVersionIdentifier().getValue().equals(version));

        return thePart;
    }

    /**
     * Counterpart of the part builder for documents: it uses a unique name and number, the default
     * document type and a master reference to masterid, with no view step.
     */
    public static WTDocument createDocSetMasterId(final long masterid) throws Exception {
        final String someStringValue = getUniqueID();

        //create the iterated WTDocument
        final WTDocument theDoc = WTDocument.newWTDocument(someStringValue, someStringValue, DocumentType.getDocumentTypeDefault());

        //set the WTDocumentMasterReference ( WTDocumentMaster objectident)
        theDoc.setMasterReference(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(WTDocumentMaster.class, masterid)));

        // Reads back the master id through the reference key, as the part builder does.
        assertTrue(((ObjectIdentifier) theDoc.getMasterReference().getKey()).getId() == masterid);

        return theDoc;

    }

    /**
     * Layers a Harvard-series version on the document from createDoc(masterid, branchid), in the
     * same steps as for parts.
     */
    public static WTDocument createDoc(final long masterid,
                                       final long branchid,
                                       final String version) throws Exception {
        //create the iterated WTDocument with its branch
        final WTDocument theDoc = createDoc(masterid, branchid);

        //Harvard series with the given value
        MultilevelSeries Level = MultilevelSeries.newMultilevelSeries("wt.series.HarvardSeries", version);
        assertEquals(Level.getValue(), version);

        //create the version identifier from the series
        VersionIdentifier versid = VersionIdentifier.newVersionIdentifier(Level);

        //set VersionInfo identifier, impose it on the Doc
        VersionInfo VerInfo = new VersionInfo();
        VerInfo.setIdentifier(versid);
        assertTrue(VerInfo.getIdentifier().getValue().equals(version));
        theDoc.setVersionInfo(VerInfo);
        assertTrue(theDoc.getVersionIdentifier().getValue().equals(version));

        return theDoc;

    }

    /**
     * Sets the branch id on a fresh IterationInfo; the getter on the next line relies on that
     * order.
     */
    public static WTDocument createDoc(final long masterid,
                                       final long branchid) throws Exception {
        //create the WTDocument
        final WTDocument theDoc = createDocSetMasterId(masterid);

        //set the IterationInfo branch identifier
        theDoc.setIterationInfo(new IterationInfo());
        theDoc.getIterationInfo().setBranchId(branchid);

        return theDoc;

    }

    /**
     * Uses the no-argument EPMDocument constructor, so, unlike parts and documents, the document
     * gets no name or number here, only the master reference.
     */
    public static EPMDocument createEPMDocSetMasterId(final long masterid) throws Exception {
        //create the iterated EPMDocument
        final EPMDocument theEPMDoc = new EPMDocument();

        //set the EPMDocumentMasterReference (EPMDocumentMaster Key)
        theEPMDoc.setMasterReference(ObjectReference.newObjectReference(ObjectIdentifier.newObjectIdentifier(EPMDocumentMaster.class, masterid)));

        assertTrue(((ObjectIdentifier) theEPMDoc.getMasterReference().getKey()).getId() == masterid);

        return theEPMDoc;
    }

    /**
     * Layers a Harvard-series version on the EPM document from createEPMDoc(masterid, branchid),
     * with a read-back assertion after each step.
     */
    public static EPMDocument createEPMDoc(final long masterid,
                                           final long branchid,
                                           final String version) throws Exception {
        //create the iterated EPMDocument with its branch
        final EPMDocument theEPMDoc = createEPMDoc(masterid, branchid);

        //Harvard series with the given value
        MultilevelSeries Level = MultilevelSeries.newMultilevelSeries("wt.series.HarvardSeries", version);
        assertEquals(Level.getValue(), version);

        //create the version identifier from the series
        VersionIdentifier versid = VersionIdentifier.newVersionIdentifier(Level);

        //set VersionInfo identifier, impose it on the document
        VersionInfo VerInfo = new VersionInfo();
        VerInfo.setIdentifier(versid);
        assertTrue(VerInfo.getIdentifier().getValue().equals(version));
        theEPMDoc.setVersionInfo(VerInfo);
        assertTrue(theEPMDoc.getVersionIdentifier().getValue().equals(version));

        return theEPMDoc;

    }

    /**
     * Sets the branch id on a fresh IterationInfo of the EPM document built from masterid.
     */
    public static EPMDocument createEPMDoc(final long masterid,
                                           final long branchid) throws Exception {
        //create the EPMDocument
        final EPMDocument theEPMDoc = createEPMDocSetMasterId(masterid);

        //set the IterationInfo branch identifier
        theEPMDoc.setIterationInfo(new IterationInfo());
        theEPMDoc.getIterationInfo().setBranchId(branchid);

        return theEPMDoc;

    }

}
