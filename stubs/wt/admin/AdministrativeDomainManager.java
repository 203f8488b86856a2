/** Stand-in for the server's domain service: domains are stored objects, found by path within their container. */
package wt.admin;

import java.util.ArrayList;
import java.util.List;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerRef;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class AdministrativeDomainManager {

    /** A domain below the parent (none for a container's root domain), in the container. */
    public AdminDomainRef createDomain(AdminDomainRef parent, String name, String description,
            WTContainerRef container) throws WTException {
        AdministrativeDomain domain = AdministrativeDomain.newAdministrativeDomain(parent, name, description, container);
        return AdminDomainRef.newAdminDomainRef((AdministrativeDomain) PersistenceHelper.manager.store(domain));
    }

    /** The domain at the path ("/User") below the container's root domain, or null. */
    public AdministrativeDomain getDomain(String path, WTContainerRef container) throws WTException {
        QuerySpec spec = new QuerySpec(AdministrativeDomain.class);
        spec.appendWhere(new SearchCondition(AdministrativeDomain.class, "containerReference", SearchCondition.EQUAL,
                container), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        List<AdministrativeDomain> domains = new ArrayList<>();
        while (result.hasMoreElements()) {
            domains.add((AdministrativeDomain) result.nextElement());
        }
        AdministrativeDomain found = child(domains, null, null);
        for (String name : path.split("/")) {
            if (found != null && !name.isEmpty()) {
                found = child(domains, found, name);
            }
        }
        return found;
    }

    /** The domain of that name (any name if null) right below the parent (below none: a root). */
    private static AdministrativeDomain child(List<AdministrativeDomain> domains, AdministrativeDomain parent,
            String name) {
        for (AdministrativeDomain domain : domains) {
            Object domainParent = domain.getParentDomainRef() == null ? null : domain.getParentDomainRef().getObject();
            if (domainParent == parent && (name == null || name.equals(domain.getName()))) {
                return domain;
            }
        }
        return null;
    }
}
