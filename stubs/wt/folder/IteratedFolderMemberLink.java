/** Stand-in for the server's link from a folder (role A) to the version branch of an iterated object filed in it (role B). */
package wt.folder;

import wt.fc.ObjectToObjectLink;
import wt.fc.WTReference;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.VersionReference;

public class IteratedFolderMemberLink extends ObjectToObjectLink {

    public IteratedFolderMemberLink(Folder folder, Iterated member) {
        setRoles(folder, member);
    }

    /** A reference to the branch, whatever iteration is latest. */
    @Override
    public WTReference getRoleBObjectRef() throws WTException {
        return VersionReference.newVersionReference(
                VersionReference.newVersionReference((Iterated) getRoleBObject()).getKey());
    }
}
