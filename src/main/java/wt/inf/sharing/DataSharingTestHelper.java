/*
 * Test-support utilities that create, version and share persisted objects between containers. The
 * share method checks that the destination folder belongs to a Project2 container and that every
 * object is either Iterated or a SubFolder. On the method server it then shares subfolders as
 * objects and iterated objects as versions in one transaction, adds baselineable objects from
 * non-project containers to the project's sandbox baseline, and refreshes the caller's collection.
 * Off the server it re-invokes itself remotely. The other methods create uniquely named parts,
 * documents and subfolders, make new iterations or versions, and build a baseline-based navigation
 * filter that can be set on or cleared from a project.
 */
package wt.inf.sharing;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.fc.ObjectReference;
import wt.fc.PersistenceHelper;
import wt.fc.collections.CollectionsServerHelper;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.filter.NavigationCriteria;
import wt.filter.NavigationCriteriaHelper;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.part.WTPart;
import wt.part.WTPartBaselineConfigSpec;
import wt.part.WTPartConfigSpec;
import wt.pom.Transaction;
import wt.projmgmt.admin.Project2;
import wt.sandbox.SandboxHelper;
import wt.util.UniquenessHelper;
import wt.vc.Iterated;
import wt.vc.VersionControlHelper;
import wt.vc.Versioned;
import wt.vc.baseline.Baselineable;
import wt.vc.baseline.ManagedBaseline;

public class DataSharingTestHelper implements RemoteAccess {

	public static void share(WTCollection objs, Folder destination) throws Exception {
		Class project2Cls = Project2.class;
		// The container class is resolved by name from the reference key, so the check needs only
		// the reference and not the container itself.
		Class cls = Class.forName(destination.getContainerReference().getKey().getClassname());
		if(!project2Cls.isAssignableFrom(cls)) {
			throw new IllegalArgumentException(destination + " is not a project folder.");
		}
		// Copies objs and subtracts its Iterated and SubFolder members; whatever remains has no
		// sharing rule. For example, a part plus one object that is neither iterated nor a
		// subfolder leaves just that object, and the call fails.
		WTCollection unshareable = new WTHashSet(objs);
		unshareable.removeAll(objs.subCollection(Iterated.class));
		unshareable.removeAll(objs.subCollection(SubFolder.class));
		
 		if(!unshareable.isEmpty()) {
 			throw new IllegalArgumentException("Don't know how to share the following: " + unshareable);
 		}

		// ServerFlag is true inside the method server; client callers fall to the else branch.
		if (RemoteMethodServer.ServerFlag) {
			Transaction trx = new Transaction();
			try {
				trx.start();
				// Subfolders are shared as whole objects, while iterated objects are shared by
				// version; both land in the destination folder of the project.
				DataSharingHelper.service.createShares(objs.subCollection(SubFolder.class), destination.getContainerReference(), destination, ShareKind.OBJECT, null, false);
				DataSharingHelper.service.createShares(objs.subCollection(Iterated.class), destination.getContainerReference(), destination, ShareKind.VERSION, null, false);
				
				WTCollection baselineObjects = new WTHashSet();
				// Only baselineable objects whose own container is not a Project2 are collected;
				// objects already owned by a project container are skipped.
				for(Iterator it = objs.subCollection(Baselineable.class).persistableIterator(); it.hasNext();) {
					WTContained contained = (WTContained) it.next();
					cls = Class.forName(contained.getContainerReference().getKey().getClassname());
					if(!project2Cls.isAssignableFrom(cls)) {
						baselineObjects.add(contained);
					}
				}
				SandboxHelper.service.addToSandboxBaseline(baselineObjects, destination.getContainerReference());

				// Restores objs in place so the caller's collection reflects the state after
				// sharing.
				CollectionsServerHelper.manager.restore(objs);
				
				trx.commit();
				// Clearing trx marks success, so the finally block rolls back only when an
				// exception escaped before the commit.
				trx = null;
			} finally {
				if (trx != null) {
					trx.rollback();
		      }
			}
		} else {
			RemoteMethodServer rms = RemoteMethodServer.getDefault();
			// Calls this same method on the server by name with its declared parameter types;
			// there ServerFlag is true, so the transactional branch runs.
			rms.invoke("share", DataSharingTestHelper.class.getName(), null, 
					new Class[] { WTCollection.class, Folder.class }, new Object[]{objs, destination});
	    }
	  }
	
	public static Iterated iterate(Iterated obj) throws Exception {
		// Refreshes first so the new iteration is built from the latest persisted state; the old
		// iteration is then superseded by the new one before it is stored.
		obj = (Iterated)PersistenceHelper.manager.refresh(obj);
		Iterated newIt = VersionControlHelper.service.newIteration(obj, true);
		newIt = VersionControlHelper.service.supersede(obj, newIt);
		return (Iterated)PersistenceHelper.manager.store(newIt);
	}
	
	public static Versioned revise(Versioned obj) throws Exception {
		// Refreshes, then stores a new version; unlike iterate, nothing is superseded.
		obj = (Versioned)PersistenceHelper.manager.refresh(obj);
		Versioned newVer = VersionControlHelper.service.newVersion(obj);
		return (Versioned)PersistenceHelper.manager.store(newVer);
	}
	
	public static WTPart createPart(WTContainer container) throws Exception {
		// qualifyName makes the base name unique so repeated calls don't collide, and the same
		// string serves as both number and name.
		String num = new UniquenessHelper().qualifyName("Test Part");
		WTPart part = WTPart.newWTPart(num, num);
		part.setContainer(container);
		FolderHelper.assignLocation(part, container.getDefaultCabinet());
		return (WTPart)PersistenceHelper.manager.store(part);
	}
	
	public static WTDocument createDoc(WTContainer container) throws Exception {
		String num = new UniquenessHelper().qualifyName("Test Doc");
		WTDocument doc = WTDocument.newWTDocument(num, num, DocumentType.getDocumentTypeDefault());
		doc.setContainer(container);
		FolderHelper.assignLocation((FolderEntry)doc, (Folder)container.getDefaultCabinet());
		return (WTDocument)PersistenceHelper.manager.store(doc);
	}
	
	public static SubFolder createFolder(WTContainer container) throws Exception {
		return (SubFolder)PersistenceHelper.manager.store(
			SubFolder.newSubFolder(new UniquenessHelper().qualifyName("Test SubFolder"), container.getDefaultCabinet()));
	}
	
	public static NavigationCriteria createBaselineFilter(ManagedBaseline baseline) throws Exception {
		// An unsaved baseline is stored first, because the config spec built below refers to it.
		if(!baseline.getPersistInfo().isPersisted()) baseline = (ManagedBaseline)PersistenceHelper.manager.store(baseline);
		NavigationCriteria filter = NavigationCriteria.newNavigationCriteria();
		// The millisecond timestamp keeps filter names distinct across calls.
		filter.setName("SharingFilter"+ System.currentTimeMillis());

		List confs = new ArrayList();
		WTPartBaselineConfigSpec baselineConfig = WTPartBaselineConfigSpec.newWTPartBaselineConfigSpec(baseline);
		// The baseline config spec is wrapped in a part config spec, which becomes the filter's
		// only config spec.
		WTPartConfigSpec configSpec = WTPartConfigSpec.newWTPartConfigSpec(baselineConfig);
		confs.add(configSpec);
		filter.setConfigSpecs(confs);
		
		return NavigationCriteriaHelper.service.saveNavigationCriteria(filter);
	}
	
	public static void updateProjWithFilter(Project2 proj, NavigationCriteria filter) throws Exception {
		ObjectReference filterRef = ObjectReference.newObjectReference(filter);
		proj.setNavigationCriteriaRef(filterRef);
		// The result of modify is kept only in the local parameter, so the caller still holds the
		// object it passed in.
		proj = (Project2)PersistenceHelper.manager.modify(proj);
	}
	
	public static void removeProjectFilter(Project2 proj) throws Exception {
		// A null reference removes the project's navigation filter.
		proj.setNavigationCriteriaRef(null);
		proj = (Project2)PersistenceHelper.manager.modify(proj);
	}
}
