/** Stand-in for the server's organization services helper. */
package wt.org;

public class OrganizationServicesHelper {

    public static final OrganizationServicesManager manager = new OrganizationServicesManager();
}
