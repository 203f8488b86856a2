/*
 * Creates and stores an EPM document in the given folder after setting the EPM application context
 * to its default type. The passed name fills every string argument of newEPMDocument, and default
 * authoring application and document types are used.
 */
package wt.access;

import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMContextHelper;
import wt.epm.EPMDocument;
import wt.epm.EPMDocumentType;
import wt.fc.PersistenceHelper;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.folder.FolderHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class SecurityTestHelper {

	
	public static EPMDocument createEPMDocument(String name, Folder parentFolder) throws WTException, WTPropertyVetoException{
		EPMContextHelper.setApplication(EPMApplicationType.getEPMApplicationTypeDefault());
		EPMDocument doc = EPMDocument.newEPMDocument(name, name, EPMAuthoringAppType.getEPMAuthoringAppTypeDefault(), EPMDocumentType.getEPMDocumentTypeDefault(), name);
		FolderHelper.assignLocation((FolderEntry) doc, parentFolder);
		
		return (EPMDocument) PersistenceHelper.manager.store(doc);
	}
	
}
