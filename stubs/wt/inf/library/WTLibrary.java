/** Stand-in for the server's library container. */
package wt.inf.library;

import wt.inf.container.WTContainer;

public class WTLibrary extends WTContainer {
}
