/** Stand-in for the server's product container. */
package wt.pdmlink;

import wt.inf.container.WTContainer;

public class PDMLinkProduct extends WTContainer {
}
