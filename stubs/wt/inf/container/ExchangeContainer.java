/** Stand-in for the server's exchange (site) container, the root of all containers. */
package wt.inf.container;

import wt.federation.PrincipalManager.DirContext;
import wt.org.DirectoryContextProvider;
import wt.org.GenericDirectoryContextProvider;
import wt.org.WTOrganization;

public class ExchangeContainer extends WTContainer {

    /** The stand-in's site has no organization of its own. */
    public WTOrganization getOrganization() {
        return null;
    }

    /** A new context of the default directory service, at its search base. */
    @Override
    public DirectoryContextProvider getContextProvider() {
        return new GenericDirectoryContextProvider(new String[] { DirContext.getDefaultJNDIAdapter() });
    }
}
