/** Stand-in for the server's administrative domain helper. */
package wt.admin;

import java.io.IOException;
import java.io.UncheckedIOException;

import wt.inf.container.WTContainerHelper;
import wt.util.WTException;
import wt.util.WTProperties;

public class AdministrativeDomainHelper {

    public static final String ROOT_DOMAIN = "/";
    public static final String SYSTEM_DOMAIN = "/System";
    public static final String USER_DOMAIN = "/User";
    /** The administrator's name, from the stand-in's settings. */
    public static final String ADMINISTRATOR_NAME = administratorName();

    public static final AdministrativeDomainManager manager = new AdministrativeDomainManager();

    private static String administratorName() {
        try {
            return WTProperties.getLocalProperties().getProperty("wt.admin.defaultAdministratorName");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The exchange container's domain at the path, e.g. {@link #SYSTEM_DOMAIN}. */
    public static AdminDomainRef getGlobalDomainRef(String path) throws WTException {
        AdministrativeDomain domain = manager.getDomain(path, WTContainerHelper.getExchangeRef());
        return domain == null ? null : AdminDomainRef.newAdminDomainRef(domain);
    }
}
