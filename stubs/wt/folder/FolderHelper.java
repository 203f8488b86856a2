/** Stand-in for the server's folder helper. */
package wt.folder;

import wt.admin.DomainAdministered;
import wt.fc.ObjectReference;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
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

    /** Places the object in the folder at the path in its container (the exchange container if it has none). */
    public static void assignLocation(FolderEntry entry, String path) throws WTException {
        WTContainerRef container = entry instanceof WTContained && ((WTContained) entry).getContainerReference() != null
                ? ((WTContained) entry).getContainerReference() : WTContainerHelper.getExchangeRef();
        assignLocation(entry, service.getFolder(path, container));
    }

    /** A reference to the cabinet the folder lies in. */
    public static ObjectReference getCabinetReference(CabinetBased object) throws WTException {
        Folder folder = (Folder) object;
        while (folder instanceof SubFolder) {
            folder = ((SubFolder) folder).getParentFolder();
        }
        return ObjectReference.newObjectReference(folder);
    }

    public static String getFolderPath(Folder folder) throws WTException {
        return folder.getFolderPath();
    }
}
