/** Stand-in for the server's organization container: the container of one organization. */
package wt.inf.container;

import wt.admin.AdminDomainRef;
import wt.org.DirectoryContextProvider;
import wt.org.WTOrganization;
import wt.util.WTException;

public class OrgContainer extends WTContainer {

    private WTOrganization organization;
    private AdminDomainRef privateDomainReference;

    public static OrgContainer newOrgContainer(String name, WTContainer container) throws WTException {
        OrgContainer orgContainer = new OrgContainer();
        orgContainer.setName(name);
        orgContainer.setContainer(container);
        return orgContainer;
    }

    public WTOrganization getOrganization() {
        return organization;
    }

    void setOrganization(WTOrganization organization) {
        this.organization = organization;
    }

    /** The domain of the organization's principals. */
    public AdminDomainRef getPrivateDomainReference() {
        return privateDomainReference;
    }

    public void setPrivateDomainReference(AdminDomainRef privateDomainReference) {
        this.privateDomainReference = privateDomainReference;
    }

    /** Who may create objects of each class in the organization, as stored now. */
    public CreatorsMap getCreatorsMap() throws WTException {
        return new CreatorsMap(this);
    }

    /** The organization's own context. */
    @Override
    public DirectoryContextProvider getContextProvider() {
        return organization;
    }
}
