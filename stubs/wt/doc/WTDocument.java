/** Stand-in for the server's documents: a versioned business object. */
package wt.doc;

import wt.enterprise.RevisionControlled;

public class WTDocument extends RevisionControlled {
}
