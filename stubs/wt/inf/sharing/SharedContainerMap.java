/** Stand-in for the server's share: an object (or a version) shown in a folder of another container. */
package wt.inf.sharing;

import wt.fc.Persistable;
import wt.fc.WTReference;
import wt.folder.Folder;
import wt.inf.container.WTContainedObject;
import wt.inf.container.WTContainerRef;

public class SharedContainerMap extends WTContainedObject {

    private final WTReference shared;
    private final Folder folder;
    private final ShareKind kind;

    SharedContainerMap(WTReference shared, WTContainerRef container, Folder folder, ShareKind kind) {
        this.shared = shared;
        this.folder = folder;
        this.kind = kind;
        setContainerReference(container);
    }

    /** The object shown: for a version share, its latest iteration. */
    public Persistable getShared() {
        return shared.getObject();
    }

    WTReference getSharedReference() {
        return shared;
    }

    public Folder getFolder() {
        return folder;
    }
}
