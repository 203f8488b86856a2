/** Stand-in for the server's indexing policy helper. */
package wt.index;

public class IndexPolicyHelper {

    public static final IndexPolicyManager manager = new IndexPolicyManager();
}
