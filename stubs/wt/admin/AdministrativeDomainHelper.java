/** Stand-in for the server's administrative domain helper. */
package wt.admin;

import wt.inf.container.WTContainerHelper;
import wt.util.WTException;

public class AdministrativeDomainHelper {

    public static final String SYSTEM_DOMAIN = "/System";
    public static final String USER_DOMAIN = "/User";

    public static final AdministrativeDomainManager manager = new AdministrativeDomainManager();

    /** The exchange container's domain at the path, e.g. {@link #SYSTEM_DOMAIN}. */
    public static AdminDomainRef getGlobalDomainRef(String path) throws WTException {
        AdministrativeDomain domain = manager.getDomain(path, WTContainerHelper.getExchangeRef());
        return domain == null ? null : AdminDomainRef.newAdminDomainRef(domain);
    }
}
