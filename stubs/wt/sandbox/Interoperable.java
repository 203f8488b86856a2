/** Stand-in for the server's type of objects that can be checked out from a product or library to a project. */
package wt.sandbox;

import wt.inf.container.WTContained;
import wt.vc.wip.Workable;

public interface Interoperable extends Workable, WTContained {

    InteropInfo getInteropInfo();
}
