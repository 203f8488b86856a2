/** Stand-in for the server's project container. */
package wt.projmgmt.admin;

import wt.inf.container.WTContainer;

public class Project2 extends WTContainer {
}
