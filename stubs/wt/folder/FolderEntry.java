/** Stand-in for the server's type of objects kept in a folder. */
package wt.folder;

import wt.fc.Persistable;

public interface FolderEntry extends Persistable {

    Folder getFolder();

    void setFolder(Folder folder);
}
