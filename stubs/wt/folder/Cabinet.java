/** Stand-in for the server's cabinet: a top-level folder of a container, or a principal's personal one. */
package wt.folder;

import wt.org.WTPrincipal;

public class Cabinet extends Folder {

    private WTPrincipal owner;

    @Override
    public String getFolderPath() {
        return "/" + getName();
    }

    /** The principal whose personal cabinet this is; null for a container's cabinet. */
    public WTPrincipal getOwner() {
        return owner;
    }

    void setOwner(WTPrincipal owner) {
        this.owner = owner;
    }
}
