/** Stand-in for the server's container template: what a new container is made from. */
package wt.inf.container;

import wt.vc.Iterated;

public interface WTContainerTemplate extends Iterated, WTContained {

    String getName();
}
