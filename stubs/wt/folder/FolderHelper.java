/** Stand-in for the server's folder helper. */
package wt.folder;

import wt.admin.DomainAdministered;
import wt.util.WTException;

public class FolderHelper {

    public static final FolderService service = new FolderService();

    /** Places an object that is not stored yet in the folder, and in the folder's domain. */
    public static void assignLocation(FolderEntry entry, Folder folder) throws WTException {
        entry.setFolder(folder);
        if (entry instanceof DomainAdministered) {
            ((DomainAdministered) entry).setDomainRef(folder.getDomainRef());
        }
    }

    public static String getFolderPath(Folder folder) throws WTException {
        return folder.getFolderPath();
    }
}
