/**
 * Stand-in for the server's domain service: domains are stored objects in a tree, each kept in a
 * container and found by its path there ("/User"). The exchange container's tree has a root "/";
 * another container's top domains are those whose parent lies in another container.
 */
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

    /** A domain below the parent (none for the root domain), in the container. */
    public AdminDomainRef createDomain(AdminDomainRef parent, String name, String description,
            WTContainerRef container) throws WTException {
        AdministrativeDomain domain = AdministrativeDomain.newAdministrativeDomain(parent, name, description, container);
        return AdminDomainRef.newAdminDomainRef((AdministrativeDomain) PersistenceHelper.manager.store(domain));
    }

    /** The domain at the path ("/User") in the container, or null. */
    public AdministrativeDomain getDomain(String path, WTContainerRef container) throws WTException {
        List<AdministrativeDomain> domains = domains("containerReference", container);
        AdministrativeDomain found = child(domains, null, "/");
        for (String name : path.split("/")) {
            if (!name.isEmpty()) {
                found = child(domains, found, name);
                if (found == null) {
                    return null;
                }
            }
        }
        return found;
    }

    /** Deletes the domain and those below it. */
    public void delete(AdminDomainRef domain) throws WTException {
        for (AdminDomainRef child : getChildDomains(domain)) {
            delete(child);
        }
        PersistenceHelper.manager.delete(domain.getObject());
    }

    /** The references of the domains right below the domain. */
    public List<AdminDomainRef> getChildDomains(AdminDomainRef domain) throws WTException {
        List<AdminDomainRef> children = new ArrayList<>();
        for (AdministrativeDomain child : domains("domainRef", domain)) {
            children.add(AdminDomainRef.newAdminDomainRef(child));
        }
        return children;
    }

    private static List<AdministrativeDomain> domains(String attribute, Object value) throws WTException {
        QuerySpec spec = new QuerySpec(AdministrativeDomain.class);
        spec.appendWhere(new SearchCondition(AdministrativeDomain.class, attribute, SearchCondition.EQUAL, value),
                new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        List<AdministrativeDomain> domains = new ArrayList<>();
        while (result.hasMoreElements()) {
            domains.add((AdministrativeDomain) result.nextElement());
        }
        return domains;
    }

    /** The domain of that name right below the parent; below none: at the top of the container. */
    private static AdministrativeDomain child(List<AdministrativeDomain> domains, AdministrativeDomain parent,
            String name) {
        for (AdministrativeDomain domain : domains) {
            Object domainParent = domain.getDomainRef() == null ? null : domain.getDomainRef().getObject();
            boolean below = parent == null ? !domains.contains(domainParent) : domainParent == parent;
            if (below && name.equals(domain.getName())) {
                return domain;
            }
        }
        return null;
    }
}
