/** Stand-in for the server's organization container: the container of one organization. */
package wt.inf.container;

import wt.org.DirectoryContextProvider;
import wt.org.WTOrganization;
import wt.util.WTException;

public class OrgContainer extends WTContainer {

    private WTOrganization organization;

    public static OrgContainer newOrgContainer(String name, WTContainer container) throws WTException {
        OrgContainer orgContainer = new OrgContainer();
        orgContainer.setName(name);
        orgContainer.setContainerReference(WTContainerRef.newWTContainerRef(container));
        return orgContainer;
    }

    public WTOrganization getOrganization() {
        return organization;
    }

    void setOrganization(WTOrganization organization) {
        this.organization = organization;
    }

    /** The organization's own context. */
    @Override
    public DirectoryContextProvider getContextProvider() {
        return organization;
    }
}
