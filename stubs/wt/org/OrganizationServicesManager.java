/**
 * Stand-in for the server's organization service: principals are stored objects, found by their
 * attributes within a directory context; a deleted principal stays stored, disabled.
 */
package wt.org;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import wt.access.AccessPermission;
import wt.federation.PrincipalManager.DirContext;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerHelper;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class OrganizationServicesManager {

    /**
     * Stores the principal; one without an entry that is not an internal group gets its entry in the
     * exchange container's context. Refuses an entry that an enabled principal already has.
     */
    public WTPrincipal createPrincipal(WTPrincipal principal) throws WTException {
        if (principal.getDn() == null && !(principal instanceof WTGroup && ((WTGroup) principal).isInternal())) {
            principal.place(WTContainerHelper.service.getContextProvider(WTContainerHelper.getExchangeRef()));
        }
        if (principal.getDn() != null && getPrincipalByDN(principal.getDn()) != null) {
            throw new WTException(principal.getDn() + " already exists");
        }
        return (WTPrincipal) PersistenceHelper.manager.store(principal);
    }

    public AttributeHolder createAttributeHolder() {
        return new AttributeHolder();
    }

    /** Saves the changed principal; returns it. */
    public WTPrincipal updatePrincipal(WTPrincipal principal) throws WTException {
        return (WTPrincipal) PersistenceHelper.manager.save(principal);
    }

    /** Disables the principal: it stays stored but is no longer found. */
    public <P extends WTPrincipal> P delete(P principal) throws WTException {
        principal.setDisabled(true);
        PersistenceHelper.manager.save(principal);
        return principal;
    }

    /** Disables every principal whose entry is the node's or lies below it. */
    public void deleteNode(DirectoryInfrastructureNode node) throws WTException {
        String suffix = "," + node.getDistinguishedName().toLowerCase();
        for (WTPrincipal principal : find(WTPrincipal.class, null, null, null, null)) {
            String dn = principal.getDn() == null ? null : "," + principal.getDn().toLowerCase();
            if (dn != null && dn.endsWith(suffix) && node.getService().equals(principal.getService())) {
                delete(principal);
            }
        }
    }

    /** A context of the default directory service, at the first base given, else at its search base. */
    public DirectoryContextProvider newDirectoryContextProvider(String[] bases, String[] searchCriteria)
            throws WTException {
        return new GenericDirectoryContextProvider(new String[] { DirContext.getDefaultJNDIAdapter() },
                bases == null ? null : bases[0]);
    }

    /** A context at the subtree's root. */
    public DirectoryContextProvider newDirectoryContextProvider(DirectorySubtree subtree) throws WTException {
        return new GenericDirectoryContextProvider(new String[] { subtree.getService() },
                subtree.getDistinguishedName());
    }

    /** The principals that are still stored and enabled. */
    public Enumeration filterPrincipals(Enumeration principals, AccessPermission permission) throws WTException {
        List<WTPrincipal> enabled = new ArrayList<>();
        while (principals.hasMoreElements()) {
            WTPrincipal principal = (WTPrincipal) principals.nextElement();
            if (PersistenceHelper.isPersistent(principal) && !principal.isDisabled()) {
                enabled.add(principal);
            }
        }
        return Collections.enumeration(enabled);
    }

    /** Organizations in the context whose attribute is like the pattern (% or * for any run). */
    public Enumeration findLikeOrganizations(String attribute, String pattern, DirectoryContextProvider context)
            throws WTException {
        return Collections.enumeration(find(WTOrganization.class, attribute, SearchCondition.LIKE, pattern, context));
    }

    public Enumeration findLikeUsers(String attribute, String pattern, DirectoryContextProvider context)
            throws WTException {
        return Collections.enumeration(find(WTUser.class, attribute, SearchCondition.LIKE, pattern, context));
    }

    public Enumeration findLikeGroups(String pattern, DirectoryContextProvider context) throws WTException {
        return Collections.enumeration(find(WTGroup.class, "name", SearchCondition.LIKE, pattern, context));
    }

    public WTOrganization getOrganization(String name, DirectoryContextProvider context) throws WTException {
        return first(find(WTOrganization.class, "name", SearchCondition.EQUAL, name, context));
    }

    public WTUser getUser(String name, DirectoryContextProvider context) throws WTException {
        return first(find(WTUser.class, "name", SearchCondition.EQUAL, name, context));
    }

    public WTGroup getGroup(String name, DirectoryContextProvider context) throws WTException {
        return first(find(WTGroup.class, "name", SearchCondition.EQUAL, name, context));
    }

    /** The enabled user whose authentication name, or else name, is the given one. */
    public WTUser getAuthenticatedUser(String name) throws WTException {
        for (WTUser user : find(WTUser.class, null, null, null, null)) {
            if (name.equals(user.getAuthenticationName() != null ? user.getAuthenticationName() : user.getName())) {
                return user;
            }
        }
        return null;
    }

    public WTPrincipal getPrincipalByDN(String dn) throws WTException {
        for (WTPrincipal principal : find(WTPrincipal.class, null, null, null, null)) {
            if (dn.equalsIgnoreCase(principal.getDn())) {
                return principal;
            }
        }
        return null;
    }

    /** Whether the member was added (false if it was one already). */
    public boolean addMember(WTGroup group, WTPrincipal member) throws WTException {
        boolean added = group.members.add(member);
        PersistenceHelper.manager.save(group);
        return added;
    }

    public void addMembers(WTGroup group, WTPrincipal[] members) throws WTException {
        for (WTPrincipal member : members) {
            addMember(group, member);
        }
    }

    public void removeMember(WTGroup group, WTPrincipal member) throws WTException {
        group.members.remove(member);
        PersistenceHelper.manager.save(group);
    }

    /**
     * The enabled principals of the class in the context that meet a directory filter of the form
     * "(attribute=value)", value with * for any run: objectClass is the class's mapped object class
     * (users: inetOrgPerson), any other attribute is looked up in a user's directory attributes.
     */
    public Enumeration queryPrincipals(Class type, String filter, DirectoryContextProvider context)
            throws WTException {
        String[] attributeAndValue = filter.replaceAll("^\\(|\\)$", "").split("=", 2);
        Pattern value = Pattern.compile(Pattern.quote(attributeAndValue[1]).replace("*", "\\E.*\\Q"),
                Pattern.CASE_INSENSITIVE);
        List<WTPrincipal> found = new ArrayList<>();
        for (Object principal : find(type, null, null, null, context)) {
            for (Object candidate : directoryValues((WTPrincipal) principal, attributeAndValue[0])) {
                if (value.matcher(String.valueOf(candidate)).matches()) {
                    found.add((WTPrincipal) principal);
                    break;
                }
            }
        }
        return Collections.enumeration(found);
    }

    private static List<Object> directoryValues(WTPrincipal principal, String attribute) {
        if ("objectClass".equalsIgnoreCase(attribute)) {
            String kind = principal.namingAttribute().equals("uid") ? "user" : "group";
            return List.of(DirContext.getMapping(principal.getService(), kind + ".objectClass",
                    kind.equals("user") ? "inetOrgPerson" : "groupOfUniqueNames"));
        }
        return principal instanceof WTUser ? ((WTUser) principal).getAttributes().getValues(attribute) : List.of();
    }

    /** The principal as stored, with all its attributes. */
    public WTPrincipal inflate(WTPrincipal principal) throws WTException {
        return (WTPrincipal) PersistenceHelper.manager.refresh(principal);
    }

    /** References to the enabled groups the principal is a direct member of. */
    public Enumeration parentGroups(WTPrincipal principal) throws WTException {
        List<WTPrincipalReference> groups = new ArrayList<>();
        for (WTGroup group : find(WTGroup.class, null, null, null, null)) {
            if (group.members.contains(principal)) {
                groups.add(WTPrincipalReference.newWTPrincipalReference(group));
            }
        }
        return Collections.enumeration(groups);
    }

    /** Whether the principal is a member of the group or of a group nested in it. */
    public boolean isMember(WTGroup group, WTPrincipal member) throws WTException {
        return members(group, true, new LinkedHashSet<>()).contains(member);
    }

    public Enumeration members(WTGroup group, boolean recursive) throws WTException {
        return Collections.enumeration(members(group, recursive, new LinkedHashSet<>()));
    }

    private static Set<WTPrincipal> members(WTGroup group, boolean recursive, Set<WTPrincipal> found) {
        for (WTPrincipal member : group.members) {
            if (found.add(member) && recursive && member instanceof WTGroup) {
                members((WTGroup) member, true, found);
            }
        }
        return found;
    }

    /**
     * The enabled principals of the type whose attribute (if one is given) meets the condition,
     * within the context (if one is given).
     */
    private static <T extends WTPrincipal> List<T> find(Class<T> type, String attribute, String operator,
            String value, DirectoryContextProvider context) throws WTException {
        QuerySpec spec = new QuerySpec(type);
        if (attribute != null) {
            String name = "uid".equals(attribute) || "cn".equals(attribute) ? "name" : attribute;
            spec.appendWhere(new SearchCondition(type, name, operator,
                    SearchCondition.LIKE.equals(operator) ? value.replace('*', '%') : value), new int[] { 0 });
        }
        QueryResult result = PersistenceHelper.manager.find(spec);
        List<T> found = new ArrayList<>();
        while (result.hasMoreElements()) {
            T principal = type.cast(result.nextElement());
            if (!principal.isDisabled() && (context == null || context.inScope(principal))) {
                found.add(principal);
            }
        }
        return found;
    }

    private static <T> T first(List<T> found) {
        return found.isEmpty() ? null : found.get(0);
    }
}
