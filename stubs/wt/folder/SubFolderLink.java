/** Stand-in for the server's link from a folder (role A) to a subfolder of it (role B). */
package wt.folder;

import wt.fc.ObjectToObjectLink;

public class SubFolderLink extends ObjectToObjectLink {

    SubFolderLink(Folder parent, SubFolder member) {
        setRoles(parent, member);
    }
}
