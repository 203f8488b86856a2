/**
 * Stand-in for the server's access control service. It keeps access rules (stored objects, per
 * domain, type, state and principal) and the ad hoc grants of each object (per key and principal).
 * Access is the administrator's always; anyone else's as the rules of the object's domain and the
 * domains above it (while they inherit) grant and do not deny, or an ad hoc grant gives, and only if no security label
 * value of the object restricts the principal. Rules for a state apply only to objects in it, and
 * the stand-in's objects have no life-cycle state; a rule without a state applies to all.
 */
package wt.access;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.WeakHashMap;

import wt.access.configuration.SecurityLabel;
import wt.access.configuration.SecurityLabelValue;
import wt.access.configuration.SecurityLabelsConfiguration;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.admin.AdministrativeDomainHelper;
import wt.admin.DomainAdministered;
import wt.admin.PolicyRuleAlreadyExistsException;
import wt.admin.PolicyRuleDoesNotExistException;
import wt.events.summary.ModifySecurityLabelsSummaryEvent;
import wt.fc.ObjectIdentifier;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.lifecycle.State;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.query.QuerySpec;
import wt.services.ManagerServiceFactory;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;

public class AccessControlManager {

    private final Map<Persistable, List<WTAclEntry>> grants = Collections.synchronizedMap(new WeakHashMap<>());
    /** The labels (digest) of each labelled object as last stored. */
    private final Map<Persistable, String> storedLabels = Collections.synchronizedMap(new WeakHashMap<>());

    /** Throws unless the session's principal has the permission, where the session enforces access. */
    public void checkAccess(Object object, AccessPermission permission) throws WTException {
        if (SessionServerHelper.manager.isAccessEnforced()
                && !hasAccess(SessionHelper.getPrincipal(), (Persistable) object, permission)) {
            throw new NotAuthorizedException(SessionHelper.getPrincipal() + " may not " + permission + " " + object);
        }
    }

    public boolean hasAccess(WTPrincipal principal, Persistable object, AccessPermission permission)
            throws WTException {
        if (principal == null) {
            return false;
        }
        if (principal.getName() != null && principal.getName().equals(AdministrativeDomainHelper.ADMINISTRATOR_NAME)) {
            return true;
        }
        if (object instanceof SecurityLabeled && restrictedByLabels(principal, (SecurityLabeled) object)) {
            return false;
        }
        boolean granted = false;
        boolean denied = false;
        for (AccessPolicyRule rule : rules(object, principal)) {
            if (rule.absoluteDeny != null && rule.absoluteDeny.includes(permission)) {
                return false;
            }
            denied |= rule.deny != null && rule.deny.includes(permission);
            granted |= rule.grant != null && rule.grant.includes(permission);
        }
        for (WTAclEntry entry : entries(object)) {
            boolean current = entry.expiration == 0 || entry.expiration > System.currentTimeMillis();
            if (current && holds(principal, entry.getPrincipalReference())
                    && (entry.permissions.contains(permission) || entry.permissions.contains(AccessPermission.ALL))) {
                return true;
            }
        }
        return granted && !denied;
    }

    /** Stores a rule; one for the same domain, type, state, principal and flag must not exist. */
    public void createAccessControlRule(AdminDomainRef domain, String typeName, State state,
            WTPrincipalReference principal, boolean allExceptPrincipal, AccessPermissionSet grant,
            AccessPermissionSet deny, AccessPermissionSet absoluteDeny) throws WTException {
        if (findRule(domain, typeName, state, principal, allExceptPrincipal) != null) {
            throw new PolicyRuleAlreadyExistsException("A rule for " + typeName + " and " + principal.getName()
                    + " exists in " + domain.getName());
        }
        PersistenceHelper.manager.store(new AccessPolicyRule(domain, typeName, state, principal, allExceptPrincipal,
                grant, deny, absoluteDeny));
    }

    /** A rule of grants and denials for the principal. */
    public void createAccessControlRule(AdminDomainRef domain, String typeName, State state,
            WTPrincipalReference principal, AccessPermissionSet grant, AccessPermissionSet deny) throws WTException {
        createAccessControlRule(domain, typeName, state, principal, false, grant, deny, null);
    }

    public void deleteAccessControlRule(AdminDomainRef domain, String typeName, State state,
            WTPrincipalReference principal, boolean allExceptPrincipal) throws WTException {
        AccessPolicyRule rule = findRule(domain, typeName, state, principal, allExceptPrincipal);
        if (rule == null) {
            throw new PolicyRuleDoesNotExistException("No rule for " + typeName + " in " + domain.getName());
        }
        PersistenceHelper.manager.delete(rule);
    }

    /** Deletes the rules of the domain. */
    public void deleteAccessControlRules(AdminDomainRef domain) throws WTException {
        for (AccessPolicyRule rule : allRules()) {
            if (rule.domain.equals(domain)) {
                PersistenceHelper.manager.delete(rule);
            }
        }
    }

    public AdHocControlled addPermission(AdHocControlled object, WTPrincipalReference principal,
            AccessPermission permission, AdHocAccessKey key) throws WTException {
        grant(object, principal, permission, key, 0);
        return object;
    }

    void grant(Persistable object, WTPrincipalReference principal, AccessPermission permission, AdHocAccessKey key,
            long expiration) {
        List<WTAclEntry> entries = entries(object);
        WTAclEntry entry = entries.stream().filter(e -> e.getOwnerKey() == key && e.getPrincipalReference().equals(principal))
                .findFirst().orElse(null);
        if (entry == null) {
            entry = new WTAclEntry(key, principal);
            entries.add(entry);
        }
        entry.permissions.add(permission);
        entry.expiration = expiration;
    }

    /** Removes the grants under the key. */
    public AdHocControlled removePermissions(AdHocControlled object, AdHocAccessKey key) throws WTException {
        entries(object).removeIf(entry -> entry.getOwnerKey() == key);
        return object;
    }

    public Enumeration getEntries(AdHocControlled object) throws WTException {
        return Collections.enumeration(new ArrayList<>(entries(object)));
    }

    /** The grants as text: a line per entry with key, principal and permissions. */
    public String showPermissions(AdHocControlled object) throws WTException {
        StringBuilder text = new StringBuilder();
        for (WTAclEntry entry : entries(object)) {
            text.append(entry.getOwnerKey()).append(' ').append(entry.getPrincipalReference().getName()).append(": ")
                    .append(entry.permissions).append('\n');
        }
        return text.toString();
    }

    /** The object's labels as text, "name=value" by name, custom labels' values in external form. */
    public String getSecurityLabelsStringRepresentation(SecurityLabeled object) throws WTException {
        SecurityLabels labels = object.getSecurityLabels();
        return representation(labels == null ? null : labels.getInternalValue());
    }

    /**
     * The stand-in's hook before labelled objects are stored or modified: an evaluator of a label
     * value set must allow the session's principal to set it; a modification that changes labels
     * is sent, as one event, to the listeners of MODIFY_SECURITY_LABELS, which may veto it. Each
     * store or modify of labelled objects leaves its summary event: the old labels of those changed.
     */
    public void beforePersist(List<Persistable> objects, boolean modify) throws WTException {
        WTCollection changed = new WTArrayList();
        HashMap<ObjectIdentifier, String> oldLabels = new HashMap<>();
        boolean anyLabeled = false;
        for (Persistable object : objects) {
            if (!(object instanceof SecurityLabeled)) {
                continue;
            }
            anyLabeled = true;
            SecurityLabeled labeled = (SecurityLabeled) object;
            String labels = labeled.getSecurityLabels() == null ? null : labeled.getSecurityLabels().getInternalValue();
            String old = storedLabels.get(object);
            if (modify && Objects.equals(old, labels)) {
                continue;
            }
            checkModifiable(labeled, labels, old);
            if (modify) {
                changed.add(object);
                oldLabels.put(PersistenceHelper.getObjectIdentifier(object), representation(old));
            }
        }
        if (!changed.isEmpty()) {
            ManagerServiceFactory.getDefault().dispatchVetoableMultiObjectEvent(
                    new AccessControlEvent(AccessControlEvent.MODIFY_SECURITY_LABELS, changed),
                    AccessControlEvent.generateEventKey(AccessControlEvent.MODIFY_SECURITY_LABELS));
        }
        if (anyLabeled) {
            ModifySecurityLabelsSummaryEvent.record(oldLabels);
        }
        for (Persistable object : objects) {
            if (object instanceof SecurityLabeled) {
                SecurityLabels labels = ((SecurityLabeled) object).getSecurityLabels();
                storedLabels.put(object, labels == null ? null : labels.getInternalValue());
            }
        }
    }

    private void checkModifiable(SecurityLabeled object, String labels, String old) throws WTException {
        Map<String, String> previous = SecurityLabels.parse(old);
        for (Map.Entry<String, String> label : SecurityLabels.parse(labels).entrySet()) {
            SecurityLabelValue value = value(label.getKey(), label.getValue());
            if (value != null && value.getEvaluator() != null && !label.getValue().equals(previous.get(label.getKey()))
                    && !value.getEvaluator().isAllowedToModifySecurityLabelValue(SessionHelper.getPrincipal(), object,
                            label.getKey(), label.getValue())) {
                throw new NotAuthorizedException(SessionHelper.getPrincipal() + " may not set " + label.getKey() + "="
                        + label.getValue());
            }
        }
    }

    /**
     * Whether a value of an enabled label restricts the principal: its evaluator says so, or, without
     * one, the principal is not (in) the value's unrestricted principal.
     */
    private boolean restrictedByLabels(WTPrincipal principal, SecurityLabeled object) throws WTException {
        SecurityLabels labels = object.getSecurityLabels();
        if (labels == null) {
            return false;
        }
        for (Map.Entry<String, String> label : labels.getSecurityLabelsMap().entrySet()) {
            SecurityLabelValue value = value(label.getKey(), label.getValue());
            if (value == null || !value.isEnabled()) {
                continue;
            }
            boolean restricted = value.getEvaluator() != null
                    ? value.getEvaluator().isRestrictedBySecurityLabelValue(principal, label.getKey(), label.getValue())
                    : !holds(principal, value.getUnrestrictedPrincipal());
            if (restricted) {
                return true;
            }
        }
        return false;
    }

    /** The configured value of an enabled label, if any ("NULL" and custom labels' values have none). */
    private static SecurityLabelValue value(String labelName, String value) throws WTException {
        SecurityLabel label = SecurityLabelsConfiguration.getSecurityLabelsConfiguration().getSecurityLabels().get(labelName);
        return label == null || !label.isEnabled() || "NULL".equals(value) ? null : label.getSecurityLabelValue(value);
    }

    private static String representation(String digest) throws WTException {
        Map<String, String> external = new TreeMap<>();
        for (Map.Entry<String, String> label : SecurityLabels.parse(digest).entrySet()) {
            SecurityLabel configured = SecurityLabelsConfiguration.getSecurityLabelsConfiguration().getSecurityLabels()
                    .get(label.getKey());
            external.put(label.getKey(), configured != null && configured.getTranslator() != null
                    ? configured.getTranslator().getExternalValue(label.getKey(), label.getValue()) : label.getValue());
        }
        return external.toString();
    }

    /** Whether the principal is the one referenced, a member of that group, or anyone for ALL. */
    private static boolean holds(WTPrincipal principal, WTPrincipalReference reference) throws WTException {
        if (reference == null) {
            return false;
        }
        if (reference == WTPrincipalReference.ALL) {
            return true;
        }
        Object held = reference.getObject();
        return held == principal || held instanceof WTGroup && OrganizationServicesHelper.manager.isMember((WTGroup) held, principal);
    }

    /**
     * The rules of the object's domain and the domains above it (up to one that does not inherit)
     * that apply to its type and the principal.
     */
    private List<AccessPolicyRule> rules(Persistable object, WTPrincipal principal) throws WTException {
        List<AccessPolicyRule> applicable = new ArrayList<>();
        if (!(object instanceof DomainAdministered)) {
            return applicable;
        }
        List<AdminDomainRef> domains = new ArrayList<>();
        for (AdminDomainRef d = ((DomainAdministered) object).getDomainRef(); d != null && d.getObject() != null;
                d = ((AdministrativeDomain) d.getObject()).getDomainRef()) {
            domains.add(d);
            if (!((AdministrativeDomain) d.getObject()).isInheritedDomain()) {
                break;
            }
        }
        for (AccessPolicyRule rule : allRules()) {
            boolean anyState = rule.state == null || rule.state.stringValue() == null;
            if (domains.contains(rule.domain) && anyState && isOfType(object, rule.typeName)
                    && holds(principal, rule.principal) != rule.allExceptPrincipal) {
                applicable.add(rule);
            }
        }
        return applicable;
    }

    private static boolean isOfType(Object object, String typeName) {
        try {
            return Class.forName(typeName).isInstance(object);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private AccessPolicyRule findRule(AdminDomainRef domain, String typeName, State state,
            WTPrincipalReference principal, boolean allExceptPrincipal) throws WTException {
        for (AccessPolicyRule rule : allRules()) {
            if (rule.sameTarget(domain, typeName, state, principal, allExceptPrincipal)) {
                return rule;
            }
        }
        return null;
    }

    private static List<AccessPolicyRule> allRules() throws WTException {
        List<AccessPolicyRule> rules = new ArrayList<>();
        QueryResult result = PersistenceHelper.manager.find(new QuerySpec(AccessPolicyRule.class));
        while (result.hasMoreElements()) {
            rules.add((AccessPolicyRule) result.nextElement());
        }
        return rules;
    }

    private List<WTAclEntry> entries(Persistable object) {
        return grants.computeIfAbsent(object, o -> Collections.synchronizedList(new ArrayList<>()));
    }
}
