/** Stand-in for the server's directory node that is not a principal, such as an organizational unit. */
package wt.org;

public class DirectoryInfrastructureNode {

    private final String service;
    private final String dn;

    DirectoryInfrastructureNode(String service, String dn) {
        this.service = service;
        this.dn = dn;
    }

    String getService() {
        return service;
    }

    public String getDistinguishedName() {
        return dn;
    }
}
