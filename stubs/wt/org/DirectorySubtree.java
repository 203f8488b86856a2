/** Stand-in for the server's directory subtree: the nodes from a service's search base down to the subtree's root. */
package wt.org;

import wt.federation.PrincipalManager.DirContext;

public class DirectorySubtree {

    private final Object[] path;

    private DirectorySubtree(Object[] path) {
        this.path = path;
    }

    /** The subtree at the entry of the service; its path runs from the service's search base to it. */
    public static DirectorySubtree newDirectorySubtree(String service, String dn) {
        String base = DirContext.getJNDIAdapterSearchBase(service);
        DirectoryInfrastructureNode root = new DirectoryInfrastructureNode(service, base);
        DirectoryInfrastructureNode leaf = new DirectoryInfrastructureNode(service, dn);
        return new DirectorySubtree(dn.equalsIgnoreCase(base) ? new Object[] { root } : new Object[] { root, leaf });
    }

    public Object[] getPath() {
        return path.clone();
    }

    public String getDistinguishedName() {
        return ((DirectoryInfrastructureNode) path[path.length - 1]).getDistinguishedName();
    }

    String getService() {
        return ((DirectoryInfrastructureNode) path[path.length - 1]).getService();
    }
}
