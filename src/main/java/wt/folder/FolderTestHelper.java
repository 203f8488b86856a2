/*
 * Finds or creates a subfolder directly under a container's default cabinet, and deletes
 * subfolders by name fragment for test cleanup.
 */
package wt.folder;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTHashSet;
import wt.inf.container.WTContainer;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class FolderTestHelper {


    public static void cleanupFolders(String folderName) throws WTException {

        WTArrayList result1 = new WTArrayList();
        QuerySpec qs = null;
        qs = new QuerySpec(SubFolder.class);
        // The name is wrapped in % wildcards with no container restriction, so every subfolder
        // whose name contains the fragment is deleted in one batch.
        qs.appendSearchCondition(new SearchCondition(SubFolder.class, "name", "LIKE", "%" + folderName + "%", false));
        result1 = (WTArrayList) PersistenceHelper.manager.find(qs, result1);
        PersistenceHelper.manager.delete(new WTHashSet(result1));

    }

    public static Folder findOrCreateFolder(WTContainer container, String folderName) throws WTException {
        SubFolder result = null;
        Cabinet cabinet = (Cabinet) container.getDefaultCabinet();
        QueryResult qr = FolderHelper.service.findSubFolders(cabinet);
        while (qr.hasMoreElements()) {
            SubFolder target = (SubFolder) qr.nextElement();
            // Names are compared exactly, and the loop runs to the end, so when names repeat the
            // last match wins.
            if (target.getName().equals(folderName)) {
                result = target;
            }

        }
        if (result == null) {
            // The path joins the cabinet path and the name: a cabinet path /Default with name
            // Tests gives /Default/Tests.
            String folderpath = cabinet.getFolderPath() + "/" + folderName;
            result = (SubFolder) FolderHelper.service.createSubFolder(folderpath, cabinet.getContainerReference());
        }
        return result;

    }
}
