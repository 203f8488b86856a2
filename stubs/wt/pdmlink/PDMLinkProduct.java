/** Stand-in for the server's product container. */
package wt.pdmlink;

import wt.fc.WTObject;

public class PDMLinkProduct extends WTObject {
}
