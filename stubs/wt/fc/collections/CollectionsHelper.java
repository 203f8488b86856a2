/** Stand-in for the server's collections helper; calls on its service go through the method server. */
package wt.fc.collections;

import wt.method.RemoteMethodServer;

public class CollectionsHelper {

    /** Key types of collections: by object identifier, or by version (branch). */
    public static final int OBJECT_IDENTIFIER = 1;
    public static final int VERSION_FOREIGN_KEY = 2;

    public static final CollectionsManager manager = RemoteMethodServer.forwarder(CollectionsManager.class,
            new StandardCollectionsManager());
}
