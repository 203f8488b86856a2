/** Stand-in for the server's subfolder: a folder in another folder. */
package wt.folder;

public class SubFolder extends Folder {

    private Folder parentFolder;

    @Override
    public String getFolderPath() {
        return parentFolder.getFolderPath() + "/" + getName();
    }

    Folder getParentFolder() {
        return parentFolder;
    }

    void setParentFolder(Folder parentFolder) {
        this.parentFolder = parentFolder;
    }
}
