/**
 * Stand-in for the server's container service: containers are stored objects placed in one another,
 * each made with its own domains and default cabinet.
 */
package wt.inf.container;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.admin.AdministrativeDomainManager;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.folder.FolderHelper;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamManaged;
import wt.method.MethodContext;
import wt.org.DirectoryContextProvider;
import wt.org.DirectorySubtree;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTOrganization;
import wt.org.WTPrincipal;
import wt.inf.library.WTLibrary;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.util.WTException;

public class WTContainerService {

    /**
     * Stores a new container with its default and system domains (below those of its parent), its
     * default cabinet "Default", an administrators group that holds the owner (the session's
     * principal where none is set, but in an organization container) and, for an organization
     * container, its organization (the one of its name, else a new one), private domain and
     * creators of products, libraries and projects; a team-managed one gets its team with that
     * group, a product the part it is made for. Extendable while the method context holds
     * {@link WTContainerHelper#EXTENDABLE_CONTAINER}.
     */
    public WTContainer create(WTContainer container) throws WTException {
        WTContainer parent = container.getContainer();
        if (container instanceof OrgContainer && ((OrgContainer) container).getOrganization() == null) {
            WTOrganization organization = OrganizationServicesHelper.manager.getOrganization(container.getName(),
                    getExchangeContainer().getContextProvider());
            ((OrgContainer) container).setOrganization(organization != null ? organization
                    : (WTOrganization) OrganizationServicesHelper.manager
                            .createPrincipal(WTOrganization.newWTOrganization(container.getName())));
        }
        if (Boolean.TRUE.equals(MethodContext.getContext().get(WTContainerHelper.EXTENDABLE_CONTAINER))) {
            container.setExtendable(true);
        }
        PersistenceHelper.manager.store(container);
        WTContainerRef ref = WTContainerRef.newWTContainerRef(container);
        AdministrativeDomainManager domains = AdministrativeDomainHelper.manager;
        AdminDomainRef defaultDomain = domains.createDomain(parent.getDefaultDomainReference(), "Default",
                "default domain of " + container.getName(), ref);
        container.setDomainRef(defaultDomain);
        container.setDefaultDomainReference(defaultDomain);
        container.setSystemDomainReference(domains.createDomain(parent.getSystemDomainReference(), "System",
                "system domain of " + container.getName(), ref));
        if (container instanceof OrgContainer) {
            OrgContainer org = (OrgContainer) container;
            org.setPrivateDomainReference(domains.createDomain(
                    AdministrativeDomainHelper.getGlobalDomainRef(AdministrativeDomainHelper.USER_DOMAIN),
                    container.getName(), "principals of " + container.getName(), ref));
            org.getOrganization().setDomainRef(org.getPrivateDomainReference());
            PersistenceHelper.manager.save(org.getOrganization());
            CreatorsMap creators = org.getCreatorsMap();
            for (Class<?> created : new Class<?>[] { PDMLinkProduct.class, WTLibrary.class, Project2.class }) {
                creators.addMapping(created);
            }
            WTContainerServerHelper.service.save(creators);
        }
        container.setDefaultCabinet(FolderHelper.service.createCabinet("Default", defaultDomain,
                "default cabinet of " + container.getName(), ref));
        WTGroup administrators = WTGroup.newWTGroup("Administrators");
        administrators.setInternal(true);
        administrators.setDomainRef(defaultDomain);
        container.setAdministrators((WTGroup) OrganizationServicesHelper.manager.createPrincipal(administrators));
        if (container.getOwner() == null && !(container instanceof OrgContainer)) {
            container.setOwner(SessionHelper.getPrincipal());
        }
        WTPrincipal owner = container.getOwner();
        if (owner != null) {
            administrators.addMember(owner);
        }
        if (container instanceof ContainerTeamManaged) {
            container.setContainerTeamReference(ContainerTeam.create(container.getName(), ref, administrators));
        }
        if (container instanceof PDMLinkProduct && ((PDMLinkProduct) container).getServicedPart() != null) {
            WTPart part = ((PDMLinkProduct) container).getServicedPart();
            part.setContainer(container);
            FolderHelper.assignLocation(part, container.getDefaultCabinet());
            PersistenceHelper.manager.save(part);
        }
        return (WTContainer) PersistenceHelper.manager.modify(container);
    }

    public WTContainerRef getExchangeRef() throws WTException {
        return WTContainerHelper.getExchangeRef();
    }

    public ExchangeContainer getExchangeContainer() throws WTException {
        return (ExchangeContainer) WTContainerHelper.getExchangeRef().getContainer();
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

    /** The public context of the container the specification names. */
    public DirectoryContextProvider[] getPublicContextProviders(PrincipalSpec spec) throws WTException {
        return new DirectoryContextProvider[] { spec.getContainerReference().getContainer().getContextProvider() };
    }

    public DirectoryContextProvider getContextProvider(WTContainerRef container) throws WTException {
        return container.getContainer().getContextProvider();
    }

    /** The directory subtree of the container's principals: the creation base of its context. */
    public DirectorySubtree getSubtree(WTContainer container) throws WTException {
        DirectoryContextProvider context = container.getContextProvider();
        String service = context.getPrimaryService();
        return DirectorySubtree.newDirectorySubtree(service, context.getCreationBase(service));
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
