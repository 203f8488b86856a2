/** Stand-in for the server's access control helper. */
package wt.access;

public class AccessControlHelper {

    public static final AccessControlManager manager = new AccessControlManager();
}
