/** Stand-in for the server's container service: containers are stored objects placed in one another. */
package wt.inf.container;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.org.DirectoryContextProvider;
import wt.org.OrganizationServicesHelper;
import wt.org.WTOrganization;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class WTContainerService {

    /**
     * Stores a new container in the one it is placed in, whose default domain and cabinet it shares;
     * an organization container without its organization gets one of its own name.
     */
    public WTContainer create(WTContainer container) throws WTException {
        WTContainer parent = container.getContainerReference().getContainer();
        container.setDomainRef(parent.getDomainRef());
        container.setDefaultCabinet(parent.getDefaultCabinet());
        if (container instanceof OrgContainer && ((OrgContainer) container).getOrganization() == null) {
            ((OrgContainer) container).setOrganization((WTOrganization) OrganizationServicesHelper.manager
                    .createPrincipal(WTOrganization.newWTOrganization(container.getName())));
        }
        return (WTContainer) PersistenceHelper.manager.store(container);
    }

    /** The container of the organization, or null. */
    public OrgContainer getOrgContainer(WTOrganization organization) throws WTException {
        QuerySpec spec = new QuerySpec(OrgContainer.class);
        spec.appendWhere(new SearchCondition(OrgContainer.class, "organization", SearchCondition.EQUAL, organization),
                new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        return result.hasMoreElements() ? (OrgContainer) result.nextElement() : null;
    }

    public DirectoryContextProvider getPublicContextProvider(WTContainer container, Class principalClass)
            throws WTException {
        return container.getContextProvider();
    }

    public DirectoryContextProvider getContextProvider(WTContainerRef container) throws WTException {
        return container.getContainer().getContextProvider();
    }

    /**
     * The container at a path of class=name steps from the exchange container, e.g.
     * "/wt.inf.container.OrgContainer=Org1/wt.pdmlink.PDMLinkProduct=Prod1"; "/" is the exchange
     * container. Null if a step is not found.
     */
    public WTContainerRef getByPath(String path) throws WTException {
        WTContainerRef current = WTContainerHelper.getExchangeRef();
        for (String step : path.split("/")) {
            if (step.isEmpty()) {
                continue;
            }
            String[] classAndName = step.split("=", 2);
            QuerySpec spec;
            try {
                spec = new QuerySpec(Class.forName(classAndName[0]));
            } catch (ClassNotFoundException e) {
                return null;
            }
            spec.appendWhere(new SearchCondition(WTContainer.class, "name", SearchCondition.EQUAL, classAndName[1]),
                    new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(WTContainer.class, "containerReference", SearchCondition.EQUAL,
                    current), new int[] { 0 });
            QueryResult result = PersistenceHelper.manager.find(spec);
            if (!result.hasMoreElements()) {
                return null;
            }
            current = WTContainerRef.newWTContainerRef((WTContainer) result.nextElement());
        }
        return current;
    }

    /** The container of data kept outside products, libraries and projects: the stand-in keeps it in the exchange container. */
    public WTContainerRef getClassicRef() throws WTException {
        return WTContainerHelper.getExchangeRef();
    }
}
