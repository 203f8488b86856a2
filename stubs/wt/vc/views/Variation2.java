/** Stand-in for the server's second variation of a view version. */
package wt.vc.views;

import wt.fc.EnumeratedType;

public class Variation2 extends EnumeratedType {
}
