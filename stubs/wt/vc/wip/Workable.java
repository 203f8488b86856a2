/** Stand-in for the server's type of iterated objects that are checked out and in. */
package wt.vc.wip;

import wt.folder.FolderEntry;
import wt.vc.Iterated;

public interface Workable extends Iterated, FolderEntry {

    CheckoutInfo getCheckoutInfo();
}
