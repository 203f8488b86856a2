/** Stand-in for the server's foldering info of an object: the folder it is placed in. */
package wt.folder;

public class FolderingInfo {

    private final Folder folder;

    private FolderingInfo(Folder folder) {
        this.folder = folder;
    }

    public static FolderingInfo newFolderingInfo(Folder folder) {
        return new FolderingInfo(folder);
    }

    public Folder getFolder() {
        return folder;
    }
}
