/** Stand-in for the server's cabinet: a top-level folder of a container. */
package wt.folder;

public class Cabinet extends Folder {

    @Override
    public String getFolderPath() {
        return "/" + getName();
    }
}
