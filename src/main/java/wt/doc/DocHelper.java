/*
 * Creates and saves a WTDocument from plain string attributes, and deletes documents whose master
 * number contains a given fragment. createDoc converts the type and department strings to their
 * enumerated values and fills in the document. It then assigns the folder and optionally applies a
 * lifecycle and a team template before a single save. cleanupDocs queries by number, keeps only
 * latest iterations and deletes them in one batch.
 */
package wt.doc;

import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTHashSet;
import wt.folder.FolderHelper;
import wt.lifecycle.LifeCycleHelper;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.team.TeamHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionControlHelper;

public class DocHelper {

    public static WTDocument createDoc(String docNumber, String docType, String docName, String docDept,
                                       String docTitle, String docDescription, String docFolder,
                                       String docLifecycle, String docTeamTemplate) throws WTException, WTPropertyVetoException {

        // Both enumerated values are resolved first because the type is needed by the factory call
        // below.
        DocumentType type = DocumentType.toDocumentType(docType);
        DepartmentList dept = DepartmentList.toDepartmentList(docDept);

        WTDocument wtDocument = WTDocument.newWTDocument(docNumber, docName, type);
        wtDocument.setTitle(docTitle);
        wtDocument.setDepartment(dept);
        wtDocument.setDescription(docDescription);
        FolderHelper.assignLocation(wtDocument, docFolder);

        // A null lifecycle or team template name skips that step; each setter returns the
        // document, so the variable is reassigned to the returned object.
        if (docLifecycle != null) {
            wtDocument = (WTDocument) LifeCycleHelper.setLifeCycle(wtDocument,
                    LifeCycleHelper.service.getLifeCycleTemplate(docLifecycle));
        }

        if (docTeamTemplate != null) {
            wtDocument = (WTDocument) TeamHelper.setTeamTemplate(wtDocument,
                    TeamHelper.service.getTeamTemplate(docTeamTemplate));
        }

        // The object returned by save is handed back, not the local one; a failed save prints its
        // stack trace and rethrows the same exception.
        try {
            return (WTDocument) PersistenceHelper.manager.save(wtDocument);
        } catch (WTException e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static void cleanupDocs(String docNumber) throws WTException {
            WTArrayList found = new WTArrayList();
            WTHashSet docsToDelete = new WTHashSet();
            QuerySpec qs = new QuerySpec(WTDocument.class);
		    // The number is wrapped in % wildcards, so this is a substring match:
		    // cleanupDocs("ABC") also selects a document numbered "XABC1".
		    qs.appendSearchCondition(new SearchCondition(WTDocument.class, "master>number", "LIKE", "%" +
                docNumber + "%", false));
            Iterator it = ((WTArrayList) PersistenceHelper.manager.find(qs, found)).persistableIterator();
            while (it.hasNext()) {
                WTDocument doc = (WTDocument) it.next();
                // Only latest iterations are kept, and the set holds each once, so all are deleted
                // in a single call.
                if (VersionControlHelper.isLatestIteration(doc))
                    docsToDelete.add(doc);
            }
            PersistenceHelper.manager.delete(docsToDelete);
    }
}
