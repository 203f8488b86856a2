/** Stand-in for the server's project administration helper. */
package wt.projmgmt.admin;

public class ProjAdminHelper {

    public static final ProjAdminService service = new ProjAdminService();
}
