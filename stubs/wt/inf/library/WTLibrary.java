/** Stand-in for the server's library container. */
package wt.inf.library;

import wt.fc.WTObject;

public class WTLibrary extends WTObject {
}
