/** Stand-in for the server-side persistence helper. */
package wt.fc;

public class PersistenceServerHelper {

    public static final PersistenceServerManager manager = new PersistenceServerManager();
}
