/** Stand-in for the server's document master: number and name of all iterations of a document. */
package wt.doc;

import wt.enterprise.Master;

public class WTDocumentMaster extends Master {
}
