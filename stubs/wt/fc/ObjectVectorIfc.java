/** Stand-in for the server's vector of query result rows, as the result exposes it. */
package wt.fc;

import java.util.Vector;

public interface ObjectVectorIfc {

    Vector getVector();
}
