package wt.test.integration;

import com.lorlevik.test.remote.LoginUtils;

import java.io.Serializable;
import java.lang.reflect.Field;

import wt.access.AccessControlHelper;
import wt.access.AccessControlServerHelper;
import wt.access.AccessPermission;
import wt.access.AccessPermissionSet;
import wt.access.AdHocAccessKey;
import wt.access.AdHocControlled;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.admin.AdministrativeDomainHelper;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTSet;
import wt.folder.Cabinet;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.identity.IdentityFactory;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamManaged;
import wt.lifecycle.State;
import wt.locks.LockHelper;
import wt.locks.Lockable;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.pds.StatementSpec;
import wt.pom.Transaction;
import wt.project.Role;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.util.PrintHelper;
import wt.util.WTContext;
import wt.util.WTProperties;

/**
 * Helper class to assist with the creation of users and cabinets via a JUnit test.
 */
public class IntegrationTestHelper implements RemoteAccess, Serializable {
    private static final long serialVersionUID = -8719181207398390043L;
    /**
     * The role that createUser gives new users on a container's default team.
     */
    private static final Role MEMBERS_ROLE = Role.toRole(ContainerTeamHelper.DEFAULT_ROLE);
    private static boolean VERBOSE = false;

    private static WTUser administrator = null;

    static {
        // Logging in when the class loads makes administrator the principal that is authenticated
        // at that moment. Any failure turns into ExceptionInInitializerError, and the class then
        // cannot be used at all.
        try {
            LoginUtils.loginAndAuthenticate();
            administrator = (WTUser) SessionHelper.getPrincipal();

            // Progress printing stays off unless this property is set to true.
            VERBOSE = WTProperties.getLocalProperties().getProperty("wt.test.integration.IntegrationTest.verbose", false);
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    public static WTUser getAdministrator() {
        return administrator;
    }

    public static String getAdministratorEmail() throws Exception {
        return administrator.getEMail();
    }

    public static void setAdministratorEmail(String email) throws Exception {
        // Only writes when the address differs, including when none is set yet. administrator is
        // then replaced by the copy returned from updatePrincipal.
        if (administrator.getEMail() == null || !administrator.getEMail().equals(email)) {
            administrator.setEMail(email);
            administrator = (WTUser) OrganizationServicesHelper.manager.updatePrincipal(administrator);
        }
    }

    public static WTUser createUser(String namePrefix, String nameSuffix, String organizationName) throws Exception {
        return createUser(namePrefix, nameSuffix, organizationName, null);
    }

    public static WTUser createUser(String namePrefix, String nameSuffix, String organizationName,
            WTContainer container) throws Exception {
        if (namePrefix != null && namePrefix.length() > 0) {
            nameSuffix = namePrefix + "_" + nameSuffix;
        }
        WTUser user = WTUser.newWTUser(nameSuffix,
                ((ExchangeContainer) WTContainerHelper.getExchangeRef().getObject())
                        .getContextProvider());
        user.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
        // Every user made here gets the same fixed password.
        user.getAttributes().addValue("userPassword", "password");
        user.setFullName(nameSuffix);
        user.setEMail(nameSuffix + "@testmachine.example");

        // With a null organizationName, the user's organization is left unset.
        if (organizationName != null) {
            user.setOrganizationName(organizationName);
        }

        WTUser createdUser = (WTUser) OrganizationServicesHelper.manager.createPrincipal(user);
        if (VERBOSE) {
            PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(createdUser));
        }

        // add to default container team
        if (container != null) {
            // The container must be ContainerTeamManaged, or this cast throws ClassCastException.
            ContainerTeam defaultTeam = (ContainerTeam) ((ContainerTeamManaged) container)
                    .getContainerTeamReference().getObject();
            ContainerTeamHelper.service.addMember(defaultTeam, MEMBERS_ROLE, createdUser);
            if (VERBOSE) {
                PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(createdUser) + " to "
                        + container.getContainerName() + " role " + MEMBERS_ROLE);
            }
        }

        return createdUser;
    }

    /**
     * Creates an isolated subfolder for testing. A new administrative domain that does not
     * inherit from its parent is associated with the newly created SubFolder so it will be
     * isolated from other domains.
     * 
     * The created SubFolder's name will have the time in milliseconds since January 1,
     * 1970 UTC appended to ensure uniqueness. The SubFolder is created in the default
     * Exchange Cabinet.
     * 
     * @return the SubFolder created
     * @throws Exception
     */
    public static SubFolder createIsolatedSubFolder() throws Exception {
        // The suffix is the current millisecond. Two calls in the same millisecond produce the
        // same domain and folder names.
        String arbitraryNumber = Long.toString(System.currentTimeMillis());
        
        WTContainerRef exchangeRef = WTContainerHelper.getExchangeRef();
        ExchangeContainer exchangeContainer = (ExchangeContainer) exchangeRef.getObject();

        AdminDomainRef domainRef = AdministrativeDomainHelper.manager.createDomain(
                exchangeContainer.getDefaultDomainReference(), "_isolated_domain_" + arbitraryNumber,
                "Test Domain", exchangeRef);
        AdministrativeDomain domain = (AdministrativeDomain) domainRef.getObject();
        // Turning off inheritance and saving before the folder is created means the folder's
        // domain grants nothing inherited from the Exchange default domain.
        domain.setInheritedDomain(false);
        domain = (AdministrativeDomain) PersistenceHelper.manager.save(domain);

        // The folder is bound through domainRef, not through the saved domain object.
        return FolderHelper.service.createSubFolder(
                exchangeContainer.getDefaultCabinet().getFolderPath() + "/_isolatedFolder_" + arbitraryNumber,
                domainRef, exchangeRef);
    }

    public static Cabinet createIsolatedCabinet() throws Exception {
        String arbitraryNumber = Long.toString(System.currentTimeMillis());
        WTContainerRef exchangeRef = WTContainerHelper.getExchangeRef();
        ExchangeContainer exchangeContainer = (ExchangeContainer) exchangeRef.getObject();

        AdminDomainRef domainRef = AdministrativeDomainHelper.manager.createDomain(
                exchangeContainer.getDefaultDomainReference(), "_isolated_domain_" + arbitraryNumber,
                "Test Domain", exchangeRef);
        AdministrativeDomain domain = (AdministrativeDomain) domainRef.getObject();
        // The same non-inheriting domain setup as createIsolatedSubFolder, here bound to a new
        // cabinet.
        domain.setInheritedDomain(false);
        domain = (AdministrativeDomain) PersistenceHelper.manager.save(domain);

        return FolderHelper.service.createCabinet("_isolatedCabinet_" + arbitraryNumber,
                domainRef, "Test Cabinet", exchangeRef);
    }


    /**
     * Adds permissions to an AdHocControlled object.
     * <p>
     * 
     * @param adhoc AdHocControlled object to alter with this method.
     * @param permissionSet Set of permissions that should be applied to the object.
     * @param permissionRecipient Who the permissions will be applied to
     * @param permissionType AdHoc permission being altered
     * @return the AdHocControlled object that was passed in.
     * @throws Exception if there is a problem altering the AdHocControlled object.
     * @see AccessControlServerHelper
     */
    public static AdHocControlled addPermissionsToObject(AdHocControlled adhoc,
            AccessPermissionSet permissionSet, WTPrincipalReference permissionRecipient,
            AdHocAccessKey permissionType) throws Exception {
        // On a client, this call is re-issued on the method server by name. The Class array must
        // match this method's parameter list exactly, and the object returned is the server's
        // result.
        if (!RemoteMethodServer.ServerFlag) {
            // command-line mode...
            WTContext.init(new String[0]);

            // invoke on the server...
            return (AdHocControlled) RemoteMethodServer.getDefault().invoke(
                    "addPermissionsToObject", IntegrationTestHelper.class.getName(), null,
                    new Class[] { AdHocControlled.class, AccessPermissionSet.class,
                            WTPrincipalReference.class, AdHocAccessKey.class },
                    new Object[] { adhoc, permissionSet, permissionRecipient, permissionType });
        }

        // We are on the server...
        Transaction trx = new Transaction();
        try {
            trx.start();

            WTSet permittedObjects = new WTHashSet();
            permittedObjects.add(adhoc);
            AccessControlServerHelper.manager.addPermissions(permittedObjects,
                    permissionRecipient, permissionSet, permissionType);
            PersistenceServerHelper.manager.update(adhoc, false);

            trx.commit();
            // Clearing trx after commit means the finally block rolls back only when an exception
            // escaped before commit.
            trx = null;
            return adhoc;
        } finally {
            if (trx != null) {
                trx.rollback();
            }
        }
    }

    /**
     * Finds a user whose name contains two given strings. This method is used because you
     * may not know the full name of the user when using the QuerySpec. This is useful if you
     * need to search for certain users in a test case but don't want to hard-code all of the
     * users and email addresses.
     * <p>
     * 
     * There must be one and only one user matching these patterns or the method will
     * return null. This is to prevent returning unexpected results if someone accidentally
     * slips in a new user with a similar pattern.
     * 
     * @param startString First string the user name must contain.
     * @param endString Second string the user name must contain.
     * @return The User found containing both strings, or null if exactly one match is not
     * found.
     * @throws Exception if there is a problem creating a query for this find.
     */
    public static WTUser findUser(String startString, String endString) throws Exception {
        // Both fragments are plain LIKE substrings, so their order in the name is not checked. Any
        // % or _ in the arguments acts as a wildcard.
        QuerySpec spec = new QuerySpec(WTUser.class);

        // first fragment
        SearchCondition c = new SearchCondition(WTUser.class, "name", "LIKE",
                "%" + startString + "%");
        spec.appendWhere(c, new int[] { 0 });

        spec.appendAnd();

        // second fragment
        c = new SearchCondition(WTUser.class, "name", "LIKE", "%" + endString
                + "%");
        spec.appendWhere(c, new int[] { 0 });

        QueryResult qr = PersistenceHelper.manager.find((StatementSpec) spec);
        // Zero matches and several matches both return null.
        if (qr.size() == 1) {
            return (WTUser) qr.nextElement();
        }
        return null;
    }



    /**
     * Adds permission(s) to an AdHocControlled object. The permissionTypes are names of
     * fields of the AccessPermission class, one name per array element.
     * 
     * @param permissionTypes The AccessPermission(s) to apply, which must be the names of
     * fields in the AccessPermission class.
     * @param adHocControlled The object receiving the permissions.
     * @param permissionRecipient The principal receiving the permissions.
     * @throws Exception If there is a problem applying the permissions, including problems
     * with mapping from the AccessPermission strings to an AccessPermission field.
     * @see AccessPermission
     */
    public static void addPermissions(String[] permissionTypes, AdHocControlled adHocControlled,
            WTPrincipalReference permissionRecipient) throws Exception {
        // Unlike addPermissionsToObject, the server branch comes first here. The permission key is
        // always WNC_ACCESS_CONTROL.
        if (RemoteMethodServer.ServerFlag) {
            // in the server...
            Transaction trx = null;
            try {
                trx = new Transaction();
                trx.start();

                // create a permissions set
                AccessPermissionSet set = new AccessPermissionSet();
                // add permissions to the set based on permissionTypes here using reflection
                for (int i = 0; i < permissionTypes.length; i++) {
                    // An unknown name throws NoSuchFieldException inside the transaction, so
                    // nothing is applied. For a static field, the argument passed to get is
                    // ignored.
                    Field permissionTypeField = AccessPermission.class
                            .getDeclaredField(permissionTypes[i]);
                    AccessPermission permission = (AccessPermission) permissionTypeField
                            .get(AccessPermission.ALL);
                    set.add(permission);
                }

                WTSet permittedObjects = new WTHashSet();
                permittedObjects.add(adHocControlled);
                AccessControlServerHelper.manager.addPermissions(permittedObjects,
                        permissionRecipient, set, AdHocAccessKey.WNC_ACCESS_CONTROL);
                PersistenceServerHelper.manager.update(adHocControlled, false);

                trx.commit();
                trx = null;
            } finally {
                if (trx != null) {
                    trx.rollback();
                }
            }
        } else {
            // command-line mode
            WTContext.init(new String[] {});

            // The Class array has to match this method's signature so the server can find the
            // overload.
            RemoteMethodServer.getDefault().invoke("addPermissions",
                    IntegrationTestHelper.class.getName(), null,
                    new Class[] { String[].class, AdHocControlled.class, WTPrincipalReference.class },
                    new Object[] { permissionTypes, adHocControlled, permissionRecipient });
        }
    }

    /**
     * Adds an access control rule to an administrative domain for a certain state.
     * Same as {@link #addPolicy(String, State, String[], String[], AdminDomainRef,
     * WTPrincipalReference)} with an empty second permission list.
     * 
     * @param stateName Name passed to the access control rule.
     * @param state State the rule applies to.
     * @param permissionTypes The permissions, or AccessPermissions, that should be applied
     * to the specified state.
     * @param adminDomain Administrative Domain to apply this policy change to.
     * @param permissionRecipient Recipient, who's receiving the permission for this domain.
     * @throws Exception if there is a problem applying the access policy to the administrative
     * domain.
     */
    public static void addPolicy(String stateName, State state, String[] permissionTypes,
            AdminDomainRef adminDomain, WTPrincipalReference permissionRecipient) throws Exception {
        // Passing an empty array leaves the rule's second permission set empty.
        addPolicy(stateName, state, permissionTypes, new String[] {}, adminDomain,
                permissionRecipient);
    }

    /**
     * Adds an access control rule to an administrative domain for a certain state.
     * <p>
     * 
     * @param stateName Name passed to the access control rule.
     * @param state State the rule applies to.
     * @param permissionTypes Names of AccessPermission fields for the first permission set
     * of the rule.
     * @param optionalPermissionTypes Names of AccessPermission fields for the second
     * permission set of the rule.
     * @param adminDomain Administrative Domain to apply this policy change to.
     * @param permissionRecipient Recipient, who's receiving the permission for this domain.
     * @throws Exception if there is a problem applying the access policy to the administrative
     * domain.
     */
    public static void addPolicy(String stateName, State state, String[] permissionTypes,
            String[] optionalPermissionTypes, AdminDomainRef adminDomain,
            WTPrincipalReference permissionRecipient) throws Exception {
        // No transaction is opened here, unlike addPermissions. An unknown field name fails before
        // the rule is created.
        if (RemoteMethodServer.ServerFlag) {
            // in the server...
            // create a permissions set
            AccessPermissionSet allSet = new AccessPermissionSet();
            // optionalPermissionTypes fill this set, and permissionTypes fill allSet.
            AccessPermissionSet anySet = new AccessPermissionSet();
            // add permissions to the set based on permissionTypes here using reflection
            for (int i = 0; i < permissionTypes.length; i++) {
                Field permissionTypeField = AccessPermission.class
                        .getDeclaredField(permissionTypes[i]);
                AccessPermission permission = (AccessPermission) permissionTypeField
                        .get(AccessPermission.ALL);
                allSet.add(permission);
            }
            for (int i = 0; i < optionalPermissionTypes.length; i++) {
                Field permissionTypeField = AccessPermission.class
                        .getDeclaredField(optionalPermissionTypes[i]);
                AccessPermission permission = (AccessPermission) permissionTypeField
                        .get(AccessPermission.ALL);
                anySet.add(permission);
            }

            AccessControlHelper.manager.createAccessControlRule(adminDomain, stateName, state,
                    permissionRecipient, allSet, anySet);
        } else {
            // command-line mode
            WTContext.init(new String[] {});

            // The Class array selects the six-argument overload on the server.
            RemoteMethodServer.getDefault().invoke(
                    "addPolicy",
                    IntegrationTestHelper.class.getName(),
                    null,
                    new Class[] { String.class, State.class, String[].class, String[].class,
                            AdminDomainRef.class, WTPrincipalReference.class },
                    new Object[] { stateName, state, permissionTypes, optionalPermissionTypes,
                            adminDomain, permissionRecipient });
        }
    }
    
    public static WTPrincipal switchAuthenticatedPrincipal(WTPrincipal principal) throws Exception {
        // Returns the principal that was active before the switch, so a caller can pass it back in
        // later to restore the session. The switch is made by name only.
        WTPrincipal returnPrincipal = SessionHelper.manager.getPrincipal();
        SessionHelper.manager.setAuthenticatedPrincipal(principal.getName());
        return returnPrincipal;
    }
    
    public static Lockable makeLocker(Lockable lockable, WTPrincipalReference lockerRef) throws Exception {
        // Any existing lock is released first, so the object always ends up locked by lockerRef.
        if (LockHelper.isLocked(lockable)) {
            lockable = LockHelper.service.unlock(lockable);
        }
        
        lockable = LockHelper.service.lock(lockable, lockerRef);
        // The refresh returns the stored state after locking rather than the in-memory copy.
        return (Lockable) PersistenceHelper.manager.refresh(lockable, true);
    }
}
