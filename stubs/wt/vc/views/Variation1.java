/** Stand-in for the server's first variation of a view version. */
package wt.vc.views;

import wt.fc.EnumeratedType;

public class Variation1 extends EnumeratedType {
}
