/** Stand-in for the server's exception of a folder that is not found. */
package wt.folder;

import wt.util.WTException;

public class FolderNotFoundException extends WTException {

    public FolderNotFoundException(String message) {
        super(message);
    }
}
