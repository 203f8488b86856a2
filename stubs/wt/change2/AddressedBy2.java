/** Stand-in for the server's link between a change request and the change notice that addresses it. */
package wt.change2;

import wt.fc.WTObject;

public class AddressedBy2 extends WTObject {
}
