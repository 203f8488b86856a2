/** Stand-in for the server's subfolder: a folder in another folder. */
package wt.folder;

import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class SubFolder extends Folder {

    private Folder parentFolder;

    /** A subfolder of the parent, in its container and domain, not stored yet. */
    public static SubFolder newSubFolder(String name, Folder parent) {
        SubFolder folder = new SubFolder();
        folder.init(name, parent.getDomainRef(), null, parent.getContainerReference());
        folder.parentFolder = parent;
        return folder;
    }

    /** Storing a subfolder links it to its parent. */
    @Override
    protected void beforeStore() throws WTException {
        PersistenceHelper.manager.store(new SubFolderLink(parentFolder, this));
    }

    @Override
    public String getFolderPath() {
        return parentFolder.getFolderPath() + "/" + getName();
    }

    Folder getParentFolder() {
        return parentFolder;
    }
}
