/** Stand-in for the server-side access control helper. */
package wt.access;

public class AccessControlServerHelper {

    public static final AccessControlServerManager manager = new AccessControlServerManager();
}
