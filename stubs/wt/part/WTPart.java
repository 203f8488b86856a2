/** Stand-in for the server's parts: a versioned business object. */
package wt.part;

import wt.enterprise.RevisionControlled;

public class WTPart extends RevisionControlled {
}
