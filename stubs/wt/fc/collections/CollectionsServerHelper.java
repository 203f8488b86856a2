/** Stand-in for the server-side collections helper. */
package wt.fc.collections;

public class CollectionsServerHelper {

    public static final CollectionsServerManager manager = new CollectionsServerManager();
}
