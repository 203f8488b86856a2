/** Stand-in for the server's folder helper. */
package wt.folder;

import wt.util.WTException;

public class FolderHelper {

    public static final FolderService service = new FolderService();

    /** Places an object that is not stored yet in the folder. */
    public static void assignLocation(FolderEntry entry, Folder folder) throws WTException {
        entry.setFolder(folder);
    }
}
