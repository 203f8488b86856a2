/** Stand-in for the server's directory context of given services, based at each service's search base. */
package wt.org;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import wt.federation.PrincipalManager.DirContext;

public class GenericDirectoryContextProvider implements DirectoryContextProvider {

    private final String[] services;
    private final String base;
    private final Map<String, String> scopes = new HashMap<>();

    public GenericDirectoryContextProvider(String[] services) {
        this(services, null);
    }

    /** A context based at the given entry instead of the services' search bases. */
    GenericDirectoryContextProvider(String[] services, String base) {
        this.services = services;
        this.base = base;
    }

    @Override
    public String getPrimaryService() {
        return services[0];
    }

    @Override
    public String getCreationBase(String service) {
        return base != null ? base : DirContext.getJNDIAdapterSearchBase(service);
    }

    @Override
    public void setSearchScope(String service, String scope) {
        scopes.put(service, scope);
    }

    @Override
    public void setInternalGroupsSearchCriteria(String[] criteria) {
        // internal groups are not searched in the directory
    }

    @Override
    public boolean inScope(WTPrincipal principal) {
        String service = principal.getService();
        String dn = principal.getDn();
        if (dn == null || !Arrays.asList(services).contains(service)) {
            return false;
        }
        String searchBase = ("," + getCreationBase(service)).toLowerCase();
        dn = dn.toLowerCase();
        if ("subtree".equalsIgnoreCase(scopes.get(service))) {
            return dn.endsWith(searchBase);
        }
        return dn.indexOf(',') >= 0 && dn.substring(dn.indexOf(',')).equals(searchBase);
    }
}
