/** Stand-in for the server's version control helper; its static set-up makes the service. */
package wt.vc;

public class VersionControlHelper {

    public static final VersionControlService service = new VersionControlService();
}
