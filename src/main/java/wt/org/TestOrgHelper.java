/*
 * Test-support helper that creates, finds, checks and changes users, groups and organizations
 * through the organization services and the persistence layer. Several operations have a public
 * entry point and an underscore-prefixed twin: when RemoteMethodServer.ServerFlag shows the code
 * is already inside the method server the twin is called directly, otherwise it is invoked by name
 * through the remote method server. Generated test names combine per-kind counters with a run
 * number fixed at class load, so names differ across test runs. The validate methods read
 * principals back and compare them with expected values, returning false instead of throwing on a
 * mismatch. Directory entries can be changed directly by running an Info*Engine task whose path
 * and run-as user come from local properties.
 */
package wt.org;

import com.infoengine.SAK.Task;
import com.infoengine.util.IEException;
import com.lorlevik.test.remote.LoginUtils;

import java.io.IOException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.naming.NameNotFoundException;
import javax.naming.directory.NoSuchAttributeException;

import wt.access.AccessPermission;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.federation.PrincipalManager.DirContext;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.ufid.FederatableServerHelper;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.workflow.test.ProcessServicesTestUtil;

/**
 * Implements RemoteAccess so its public static methods can be reached by name through
 * RemoteMethodServer.invoke from a client JVM.
 */
public class TestOrgHelper implements RemoteAccess {

    /**
     * Milliseconds at class load, appended to every generated name; with a run number of "123",
     * the first getUserName call yields "TestUser_0123".
     */
    static final String RUN_NUMBER		= String.valueOf(System.currentTimeMillis());

    /**
     * Counters for generated user, group and organization names; each is post-incremented per
     * name, so the first name of a kind uses 0.
     */
    static int userSeq	= 0;
    static int groupSeq	= 0;
    static int orgSeq	= 0;

    /**
     * Info*Engine task path used by _updatePrincipalFromLdap; the default here is kept when the
     * property is absent.
     */
    private static String UPDATE_PRINCIPAL_TASK = "/wt/federation/UpdatePrincipal.xml";
    /**
     * Run-as user for the update task; stays null when wt.federation.org.defaultAdminDirectoryUser
     * is not set.
     */
    private static String DEFAULT_ADMIN_DIRECTORY_USER; 

    static {
		// Any failure while reading local properties is rethrown as ExceptionInInitializerError,
		// so the class fails to load rather than running with half-set configuration.
		try {
			WTProperties properties = WTProperties.getLocalProperties();
			UPDATE_PRINCIPAL_TASK = properties.getProperty("wt.federation.task.updatePrincipal", UPDATE_PRINCIPAL_TASK);
			DEFAULT_ADMIN_DIRECTORY_USER = properties.getProperty("wt.federation.org.defaultAdminDirectoryUser");
		} catch (Throwable t) {
			throw new ExceptionInInitializerError(t);
		}
	}

    /**
     * Parameter names passed to the update task; TASK_FIELD is added once per field, so the task
     * receives it as a repeated parameter.
     */
    protected static String TASK_SERVICE_INSTANCE	= "instance";
    protected static String TASK_OBJECT				= "object";
    protected static String TASK_FIELD				= "field";
    protected static String TASK_MODIFICATION		= "modification";

    /**
     * Passed to RemoteMethodServer.invoke as the target class name for every remote call in this
     * class.
     */
    protected static final String CLASSNAME = TestOrgHelper.class.getName();

    /**
     * Creates a group in the public context of the named organization's container; the
     * organization is found with getOrganizationByName, so a wildcard-like match returns its first
     * hit.
     */
    public static WTGroup createGroupInOrg( String name, String desc,
                                          String inOrg ) throws Exception {

        // Resolving the organization first is needed because the group's context provider comes
        // from the organization's container, not from the exchange.
        WTOrganization org = getOrganizationByName( inOrg );
        OrgContainer container =  WTContainerHelper.service.getOrgContainer(org);

        WTGroup group = WTGroup.newWTGroup(name,
                        WTContainerHelper.service.getPublicContextProvider(
                            container, WTGroup.class));
        group.setDescription( desc );
        return( (WTGroup) createPrincipal(group) );

    }

    /**
     * Delegates to the organization service to keep only those principals that satisfy the given
     * access permission.
     */
    public static Enumeration filterPrincipals( Enumeration principals,
                                         AccessPermission perm
                      ) throws Exception {


        return( OrganizationServicesHelper.manager.filterPrincipals( principals,
                                                                 perm ) );

    }

    /**
     * Creates a group either in a named directory service, with a DN built under that service's
     * creation base, or in the exchange context when directoryService is null.
     */
    public static WTGroup createGroup( String name, String desc,
                                     String directoryService )
                                    throws Exception {

        if( name == null || name == "" )
            throw new Exception( "GroupName Can not be null" );

        WTGroup group = null;
        DirectoryContextProvider contextProvider = null;
        if ( directoryService != null ) {
            String[] services = { directoryService };

            contextProvider = new GenericDirectoryContextProvider(services);
            // The creation base is the parent entry for new objects in that service; with name
            // "Eng" and base "ou=people,o=x" the DN becomes "cn=Eng,ou=people,o=x".
            String baseSearchDN = contextProvider.getCreationBase( directoryService );

            String dn = "cn=" + name + "," + baseSearchDN;
            group = WTGroup.newWTGroup( name, dn, directoryService );
            // Groups made in an explicit directory service are put in the /User administrative
            // domain of the exchange container so access rules for that domain apply to them.
            group.setDomainRef( AdminDomainRef.newAdminDomainRef(
                               AdministrativeDomainHelper.manager.getDomain( "/User",
                                                                             WTContainerHelper.getExchangeRef() )));
        } else {
            // Without a service the exchange container's context provider decides where the group
            // is stored, and no domain is set here.
            group = WTGroup.newWTGroup(name,
                         WTContainerHelper.service.getContextProvider(WTContainerHelper.getExchangeRef()));
        }

        group.setDescription( desc );

        return( (WTGroup) createPrincipal(group) );

    }


    /**
     * Creates an internal group whose administrative domain is that of the container at
     * containerPath; the path must resolve, since getContainer is called on the result directly.
     */
    public static WTGroup createInternalGroup( String name, String desc,
                                     String containerPath )
                                    throws Exception {
        WTContainer container = WTContainerHelper.service.getByPath( containerPath ).getContainer();
        WTGroup group = WTGroup.newWTGroup(name);
        group.setInternal( true );
        group.setDescription( desc );
        group.setDomainRef(container.getDomainRef());

        return( (WTGroup) createPrincipal(group) );

    }

    /**
     * Convenience overload that creates a user with only the basic attributes by calling the full
     * 13-argument createUser.
     */
    public static WTUser createUser( String name, String email,
                                    String password, String directoryService,
                                    String organization )
                                    throws Exception {

         // All optional attributes are null, so the full name falls back to name.
         return createUser( name, email, password, directoryService,
                            organization, null, null, null,
                            null, null, null, null, null );

    }


    /**
     * Marks a principal as needing repair; runs on the method server directly or through a remote
     * call to _makePrincipalInvalid, whose signature must match argTypes.
     */
    public static WTPrincipal makePrincipalInvalid(WTPrincipal principal) throws Exception {
        Class argTypes[] = {WTPrincipal.class};
        Object args[] = {principal};
        if (RemoteMethodServer.ServerFlag) {
            principal = _makePrincipalInvalid(principal);
        } else {
            principal = (WTPrincipal)RemoteMethodServer.getDefault().invoke( "_makePrincipalInvalid",
                                                     CLASSNAME, null, argTypes, args);
        }   
        return principal;
    }

    /**
     * Server-side step: removes the principal's federation identifier and sets the repair flag;
     * only persistent principals are saved and restored, so an unsaved one is returned changed but
     * not stored.
     */
    public static WTPrincipal _makePrincipalInvalid(WTPrincipal principal) throws Exception {
        FederatableServerHelper.deleteUfid(principal);
        principal.setRepairNeeded(true);
        if (PersistenceHelper.isPersistent(principal)) {
            principal = (WTPrincipal)PersistenceHelper.manager.save(principal);
        	// Restoring after save returns the freshly read state, so callers see what the
        	// database now holds.
        	principal = (WTPrincipal)PersistenceServerHelper.manager.restore(principal);
        }
        return principal;
    }
    
    /**
     * Full user creation entry point that checks the name, logs in as the administrator and then
     * creates the user on the server, directly or remotely.
     */
    public static WTUser createUser( String name, String email,
                                    String password, String directoryService,
                                    String organizationName, String fullName,
                                    String surname, String telephone,
                                    String fax, String mobile,
                                    String locale, String postalAddress,
                                    String webSite)
                                    throws Exception {

         WTUser user = null;
         // These 13 String types select the 13-argument _createUser by reflection; the 16-argument
         // overload would not match.
         Class argTypes[] =
             { String.class, String.class, String.class, String.class,
               String.class, String.class, String.class, String.class,
               String.class, String.class, String.class, String.class, String.class};

         Object args[] = { name, email, password, directoryService,
                           organizationName, fullName, surname, telephone,
                           fax, mobile, locale, postalAddress, webSite};

         // An empty or null name is rejected before any login or server call is made.
         if (name != null && !name.isEmpty()) {
             try {
                 // authenticate as the administrator before creating the user
                 ProcessServicesTestUtil.authenticate(LoginUtils.getAdminNameAndPassword()[0],
                                                      LoginUtils.getAdminNameAndPassword()[1]);

               // Inside the method server the call is local; from a client it goes through
               // RemoteMethodServer, which reports server-side failures as
               // InvocationTargetException.
               if (RemoteMethodServer.ServerFlag)
                    user = _createUser( name, email, password, directoryService,
                                        organizationName, fullName, surname,
                                        telephone, fax, mobile, locale, postalAddress,
                                        webSite );
               else
                   user = (WTUser)RemoteMethodServer.getDefault().invoke(
                                                      "_createUser", CLASSNAME, null,
                                                      argTypes, args);
             } catch (java.rmi.RemoteException te) {
                 // Remote and reflective failures are wrapped in WTException so callers get one
                 // checked type.
                 throw new WTException(te);
             } catch (java.lang.reflect.InvocationTargetException te) {
                 throw new WTException(te);
             }
        } else
            throw new Exception( "You must provide a user name." );

        return user;

    }


    /**
     * Overload that takes three extra naming arguments but ignores them and builds the user
     * exactly as the 13-argument version does.
     */
    public static WTUser _createUser( String name, String email,
                                    String password, String directoryService,
                                    String organizationName, String fullName,
                                    String surname, String telephone,
                                    String fax, String mobile,
                                    String locale, String postalAddress,
                                    String webSite, String fullNaming,
                                    String localizedNaming, String patternNaming)
                                    throws Exception {


        return (_createUser( name, email, password,
                             directoryService, organizationName,
                             fullName, surname, telephone,
                             fax, mobile, locale, postalAddress,
                             webSite));

    }

    /**
     * Server-side builder that sets up the user's context and domain, fills attributes from the
     * non-null arguments, trims most strings and then persists the user via createPrincipal.
     */
    public static WTUser _createUser( String name, String email,
                                    String password, String directoryService,
                                    String organizationName, String fullName,
                                    String surname, String telephone,
                                    String fax, String mobile,
                                    String locale, String postalAddress,
                                    String webSite)
                                    throws Exception {

     WTUser user = null;

     DirectoryContextProvider contextProvider = null;

     // An explicit service gives a context limited to that service plus the /User domain of the
     // exchange; otherwise the exchange container's provider is used.
     if ( directoryService != null ) {

        String[] services = { directoryService };

        contextProvider = new GenericDirectoryContextProvider(services);

        user = WTUser.newWTUser( name, contextProvider );

        user.setDomainRef( AdminDomainRef.newAdminDomainRef(
                           AdministrativeDomainHelper.manager.getDomain( "/User",
                                                                         WTContainerHelper.getExchangeRef() )));

    } else {

       contextProvider = WTContainerHelper.service.getContextProvider(WTContainerHelper.getExchangeRef());
       // The parameter is overwritten with the exchange's primary service so the password
       // attribute mapping below always receives a real service name.
       directoryService = contextProvider.getPrimaryService();
       user = WTUser.newWTUser(name, contextProvider );

    }

    // The login name is the trimmed user name, so " bob " logs in as "bob".
    user.setAuthenticationName( name.trim() );

    if( email != null )
        user.setEMail( email.trim() );

    // The password is written as a raw directory attribute whose name is looked up per service,
    // not through a user setter.
    AttributeHolder attriHolder = user.getAttributes();

    // the password defaults to the user name
    if( password != null )
        attriHolder.addValue(DirContext.getMapping(directoryService, "user.userPassword"),
                               password.trim() );
    else
        attriHolder.addValue(DirContext.getMapping(directoryService, "user.userPassword"),
                               name.trim() );

    if( organizationName != null )
        user.setOrganizationName( organizationName.trim() );

    // The surname fills both the surname and the last-name attributes so either can be read back.
    if( surname != null ) {
        user.setSurname( surname.trim() );
        user.setLast( surname.trim() );
    }

    if( fullName != null )
        user.setFullName( fullName.trim() );
    else
        user.setFullName( name );

    if( telephone != null )
        user.setTelephoneNumber( telephone.trim() );

    if( fax != null )
        user.setFaxNumber( fax.trim() );

    if( mobile != null )
        user.setMobilePhoneNumber( mobile.trim() );

    // The whole string is passed as the Locale language argument, so "en" yields a locale whose
    // toString is "en".
    if( locale != null )
        user.setLocale( new Locale( locale ) );

    if( postalAddress != null )
        user.setPostalAddress( postalAddress.trim() );

    // The web site must be a well-formed URL; otherwise the URL constructor throws and no user is
    // created.
    if( webSite != null )
        user.setWebSite( new URL( webSite ) );

        // Nothing is stored until this call; every setter above only changes the in-memory object.
        return ( (WTUser) createPrincipal(user) );

    }

    /**
     * Persists any principal through the organization service and returns the object the service
     * returns, which callers should use instead of the argument.
     */
    public static WTPrincipal createPrincipal( WTPrincipal p ) throws Exception {

        p = OrganizationServicesHelper.manager.createPrincipal( p );

        return( p );

    }
    /**
     * Returns the first organization the exchange container's context provider finds for the name
     * through a LIKE-style search on the name attribute, or null when none match.
     */
    public static WTOrganization getOrganizationByName(String name) throws Exception {
        
        String directoryService = getDefaultService();
        String[] serviceInstanceArray = {directoryService};
        DirectoryContextProvider contextProvider =
                new GenericDirectoryContextProvider(serviceInstanceArray);
        ExchangeContainer container =
                (ExchangeContainer) WTContainerHelper.getExchangeRef().getContainer();
        contextProvider = container.getContextProvider();
        // Only the first match is returned, so a name matching several organizations gives
        // whichever the service lists first.
        Enumeration enum1 = OrganizationServicesHelper.manager.findLikeOrganizations("name", name, contextProvider);
        if (enum1.hasMoreElements()) {
            return ( (WTOrganization)enum1.nextElement() );
        }
        return null;
    }


    /**
     * Exact organization lookup limited to the default directory service, unlike
     * getOrganizationByName, which searches the exchange context.
     */
    public static WTOrganization getOrganizationByNameInContextProvider(String name) throws Exception {
        
        String directoryService = getDefaultService();
        String[] serviceInstanceArray = {directoryService};
        GenericDirectoryContextProvider contextProvider =
                new GenericDirectoryContextProvider(serviceInstanceArray);
        return OrganizationServicesHelper.manager.getOrganization(name, contextProvider);
    }

    /**
     * Creates an organization bound to the default directory service and persists it.
     */
    public static WTOrganization createOrganizationUsingContextProvider(String name) throws Exception {
        
        String directoryService = getDefaultService();
        String[] serviceInstanceArray = {directoryService};
        WTOrganization org = WTOrganization.newWTOrganization(name, new GenericDirectoryContextProvider(
                serviceInstanceArray));
        return (WTOrganization) TestOrgHelper.createPrincipal(org);
    }

    /**
     * Searches by uid in one directory service, or in the exchange context when directoryService
     * is null, and returns the first match or null.
     */
    public static WTUser getUserByName(String name, String directoryService) throws Exception {
        DirectoryContextProvider contextProvider = null;

        if ( directoryService != null ) {
            String[] serviceInstanceArray = {directoryService};
            contextProvider =  new GenericDirectoryContextProvider(serviceInstanceArray);
        } else {
            contextProvider = WTContainerHelper.service.getContextProvider(WTContainerHelper.getExchangeRef());
        }

        Enumeration users = OrganizationServicesHelper.manager.findLikeUsers("uid", name, contextProvider);

        if (users.hasMoreElements()) {
            return ((WTUser) users.nextElement());
        } else {
            return null;
        }
    }

    /**
     * Tries each service listed in wt.federation.org.directoryServices in order and returns the
     * first user found; the property must be set, since the tokenizer is built on its value.
     */
    public static WTUser getUserByName(String name) throws Exception {
        // default searches in the order specified in the wt.properties
        String simpleDirectoryServices 
			= WTProperties.getLocalProperties().getProperty("wt.federation.org.directoryServices");

        StringTokenizer tokens = new StringTokenizer(simpleDirectoryServices, ",");
        while (tokens.hasMoreTokens()) {
        	// Each token is trimmed so a list such as "a, b" still yields the service name "b".
        	WTUser user = TestOrgHelper.getUserByName(name, tokens.nextToken().trim());

            if (user != null)
                return user;
        }
        return null;
    }

    /**
     * Creates an organization with only a name, no description and no explicit context provider.
     */
    public static WTOrganization createOrganization( String orgName )
                                    throws Exception {
        WTOrganization newOrg = null;
        newOrg = WTOrganization.newWTOrganization( orgName );
        return( (WTOrganization) createPrincipal(newOrg) );
    }

    /**
     * Same as the one-argument form, except that a non-null description is also set before
     * persisting.
     */
    public static WTOrganization createOrganization( String orgName,
                                                      String desc )
                                    throws Exception {
        WTOrganization newOrg = null;
        newOrg = WTOrganization.newWTOrganization( orgName );
        if( desc != null )
            newOrg.setDescription( desc );
        return( (WTOrganization) createPrincipal(newOrg) );
    }

    /**
     * Finds a group by name on the server; remote and reflective failures are printed and turned
     * into null, so null means either no match or a failed call.
     */
    public static WTGroup getGroupByName( String name, String inService )
                                                      throws Exception {
        try {
            WTGroup group = null;
            Class argTypes[] = { String.class, String.class };
            Object args[] = { name, inService };
            if (RemoteMethodServer.ServerFlag) {
                group = _getGroupByName( name, inService );
            } else {
                group =
                    (WTGroup)RemoteMethodServer.getDefault().invoke("_getGroupByName",
                                                                     CLASSNAME,
                                                                     null,
                                                                     argTypes,
                                                                     args);
            }
            return( group );
        } catch (java.lang.reflect.InvocationTargetException te) {
            te.printStackTrace();
        } catch (java.rmi.RemoteException re) {
            re.printStackTrace();
        }
        return( null );
    }

    /**
     * Queries the database for an internal group whose name matches the given LIKE pattern, so
     * callers add wildcards themselves, and returns the first hit or null.
     */
    public static WTGroup getInternalGroupByName( String name, String inService )
                                                      throws Exception {
        QuerySpec query = new QuerySpec();
        // Passing true selects whole WTGroup objects, so each result row holds the group at index
        // 0 followed by the selected id.
        int nextIdx = query.appendClassList( WTGroup.class, true );
        int[] idx = { nextIdx };
        query.appendSelectAttribute("thePersistInfo.theObjectIdentifier.id", nextIdx, false);
        SearchCondition sc = new SearchCondition(WTGroup.class,
                                                 "name",
                                                 "LIKE",
                                                 name);
        query.appendWhere( sc, idx );
        query.appendAnd();
        // The internal=TRUE condition keeps ordinary directory groups with the same name out of
        // the result.
        query.appendWhere( new SearchCondition(WTGroup.class,
                                                 "internal",
                                                 "TRUE"), idx );

        QueryResult result = PersistenceHelper.manager.find( query );
        // The loop body returns on the first row, so at most one group is taken.
        while (result.hasMoreElements()) {
            Object[] o = (Object[]) result.nextElement();
            return( (WTGroup)o[0] );
        }

        return( null );
    }

    /**
     * Server-side group search in one service, or in the exchange context when inService is null,
     * returning the first match or null.
     */
    public static WTGroup _getGroupByName( String name, String inService ) throws Exception {

     DirectoryContextProvider contextProvider = null;

     if ( inService != null ) {
        String[] serviceInstanceArray = { inService };
        contextProvider =  new GenericDirectoryContextProvider( serviceInstanceArray );
     } else {
        contextProvider = WTContainerHelper.service.getContextProvider(
                           WTContainerHelper.getExchangeRef());
     }
     // A subtree scope makes the search include entries below the primary service's search base,
     // not only those directly under it.
     contextProvider.setSearchScope( contextProvider.getPrimaryService(),
                                     "subtree" );
     Enumeration enum1 =
           OrganizationServicesHelper.manager.findLikeGroups ( name, contextProvider );

        if( enum1.hasMoreElements() )
            return( (WTGroup)enum1.nextElement() );
        return( null );
    }

    /**
     * Finds a group inside a named organization on the server; as in getGroupByName, failures are
     * printed and reported as null.
     */
    public static WTGroup getGroupByNameInOrganization( String name, String org )
                                                      throws Exception {
        try {
            WTGroup group = null;
            Class argTypes[] = { String.class, String.class };
            Object args[] = { name, org };
            if (RemoteMethodServer.ServerFlag) {
                group = _getGroupByNameInOrganization( name, org );
            } else {
                group =
                    (WTGroup)RemoteMethodServer.getDefault().invoke("_getGroupByNameInOrganization",
                                                                     CLASSNAME,
                                                                     null,
                                                                     argTypes,
                                                                     args);
            }
            return( group );
        } catch (java.lang.reflect.InvocationTargetException te) {
            te.printStackTrace();
        } catch (java.rmi.RemoteException re) {
            re.printStackTrace();
        }
        return( null );
    }


    /**
     * The organization found by getOrganizationByName is used directly as the context provider, so
     * the search covers only that organization, with subtree scope on its primary service.
     */
    public static WTGroup _getGroupByNameInOrganization( String name, String org ) throws Exception {

     DirectoryContextProvider orgContextProvider = getOrganizationByName( org );
     orgContextProvider.setSearchScope( orgContextProvider.getPrimaryService(),
                                     "subtree" );
     Enumeration enum1 =
           OrganizationServicesHelper.manager.findLikeGroups ( name, orgContextProvider );

        if( enum1.hasMoreElements() )
            return( (WTGroup)enum1.nextElement() );
        return( null );
    }
    /**
     * Overload chosen when the member is statically a WTGroup; any failure is wrapped in
     * WTException.
     */
    public static void addMember( WTGroup group, WTGroup mgroup)
                                           throws WTException {
        try {
            OrganizationServicesHelper.manager.addMember( group, mgroup );
        } catch( Exception  e ) {
            throw new WTException( e );
        }
    }

    /**
     * General member overload; like the group one, it wraps any failure in WTException.
     */
    public static void addMember( WTGroup group, WTPrincipal member)
                                           throws WTException {
        try {
            OrganizationServicesHelper.manager.addMember( group, member );
        } catch( Exception  e ) {
            throw new WTException( e );
        }
    }
    public static void addMembers( WTGroup group, WTPrincipal[] members)
                                                          throws Exception {
        OrganizationServicesHelper.manager.addMembers( group, members );
    }

    public static void removeMember( WTGroup group, WTPrincipal member)
                                                          throws Exception {
        OrganizationServicesHelper.manager.removeMember( group, member );
    }

    public static boolean isMember( WTGroup group, WTPrincipal member)
                                                          throws Exception {
        return( OrganizationServicesHelper.manager.isMember( group, member ) );
    }

   /**
    * Returns true only if every principal is a direct or service-reported member; it stops at the
    * first non-member, and an empty array gives true.
    */
   public static boolean validateMembers( WTGroup group,
                                          WTPrincipal[] members ) throws Exception {
        boolean flag = true;
        int i = 0;
        while( (i < members.length) && flag )
            flag = isMember( group, members[i++] );
        return( flag );
    }

    /**
     * Reads the user back by uid and compares each attribute with the expected value after
     * trimming; email, organization, telephone, fax, mobile, locale, postalAddress and webSite are
     * dereferenced, so they must be non-null, while surname and fullName may be null.
     */
    public static boolean validateUserCreate(
     String name, String email, String password, String directoryService,
     String organization, String fullName, String surname,
     String telephone, String fax, String mobile, String locale,
     String postalAddress, String webSite) throws Exception {

        WTUser user = getUserByName(name, directoryService);
        if (user==null) {
            System.out.println("validateUserCreate:  User not found");
            return false;
        }
        // Each failed check prints a reason and returns false at once, so only the first mismatch
        // is reported.
        if (!equal(user.getEMail(), email.trim())) {
            System.out.println("validateUserCreate:  incorrect email");
            return false;
        }
        if(!equal(user.getOrganizationName(), organization.trim())) {
            System.out.println("validateUserCreate:  incorrect org");
            return false;
        }
        if( surname != null ){
            if(!equal(user.getSurname(),surname.trim())) {
                System.out.println("validateUserCreate:  incorrect Surname");
                return false;
            }
            if(!equal(user.getLast(),surname.trim())) {
                System.out.println("validateUserCreate:  incorrect Last Name");
                return false;
            }
        }
        if( fullName != null ) {
            if(!equal(user.getFullName(),fullName.trim())) {
                System.out.println("validateUserCreate:  incorrect Full Name");
                return false;
            }
        }
        else {
            // With no full name given, the stored full name is expected to equal the trimmed user
            // name.
            if(!equal(user.getFullName(),name.trim())) {
                System.out.println("validateUserCreate:  incorrect Full Name");
                return false;
            }
        }
        if (!equal(user.getTelephoneNumber(), telephone.trim())) {
            System.out.println("validateUserCreate:  incorrect phone #");
            return false;
        }
        if (!equal(user.getFaxNumber(), fax.trim())) {
            System.out.println("validateUserCreate:  incorrect fax #");
            return false;
        }
        if (!equal(user.getMobilePhoneNumber(),mobile.trim())) {
            System.out.println("validateUserCreate:  incorrect mobile #");
            return false;
        }
        // Both sides are lower-cased and trimmed so a locale stored as "en" matches an expected
        // value of "EN".
        String userLocale = user.getLocale() == null ? null :
            user.getLocale().toString().toLowerCase().trim();
        if (!equal(userLocale, locale.toLowerCase().trim())) {
            System.out.println("validateUserCreate:  incorrect locale");
            return false;
        }
        if (!equal(user.getPostalAddress(), postalAddress.trim())) {
            System.out.println("validateUserCreate:  incorrect postal org");
            return false;
        }
        String url = (user.getWebSite()==null ? null :
                      user.getWebSite().toString());
        if (!equal(url,webSite.trim())) {
            System.out.println("validateUserCreate:  incorrect URL");
            System.out.println("actual="+url+", expected="+webSite);
            return false;
        }
        return true;
    }




    /**
     * Null-safe string equality: two nulls are equal, a null and a non-null are not, otherwise
     * String.equals decides.
     */
    private static boolean equal(String one, String two) throws Exception {
        if (one==null) {
            if (two==null)
                return true;
            else return false;
        }
        return one.equals(two);
    }


    /**
     * Returns true when at least one disabled user's name contains the given text; with "%" on
     * both sides, "Bob" also matches a disabled "Bobby".
     */
    public static boolean validateUserDisabled( String name ) throws Exception {
        QuerySpec query = new QuerySpec();
        // False here selects only the id column, which is enough since only whether a row exists
        // is checked.
        int nextIdx = query.appendClassList( WTUser.class, false );
        int[] idx = { nextIdx };
        query.appendSelectAttribute("thePersistInfo.theObjectIdentifier.id", nextIdx, false);
        SearchCondition sc = new SearchCondition(WTUser.class,
                                                 "name",
                                                 "LIKE",
                                                 "%"+name+"%");
        query.appendWhere( sc, idx );
        query.appendAnd();
        query.appendWhere( new SearchCondition(WTUser.class,
                                                 "disabled",
                                                 "TRUE"), idx );

        QueryResult result = PersistenceHelper.manager.find( query );
        return( result.hasMoreElements() );
    }
    
    /**
     * Same check as validateUserDisabled, but for groups, with the same substring match on name.
     */
    public static boolean validateGroupDisabled( String name ) throws Exception {
        QuerySpec query = new QuerySpec();
        int nextIdx = query.appendClassList( WTGroup.class, false );
        int[] idx = { nextIdx };
        query.appendSelectAttribute("thePersistInfo.theObjectIdentifier.id", nextIdx, false);
        SearchCondition sc = new SearchCondition(WTGroup.class,
                                                 "name",
                                                 "LIKE",
                                                 "%"+name+"%");
        query.appendWhere( sc, idx );
        query.appendAnd();
        query.appendWhere( new SearchCondition(WTGroup.class,
                                                 "disabled",
                                                 "TRUE"), idx );

        QueryResult result = PersistenceHelper.manager.find( query );
        return( result.hasMoreElements() );
    }

   /**
    * Passes only if the default service returns exactly countExpected groups whose names contain
    * the pattern and they are named pattern_0 to pattern_(countExpected-1).
    */
   public static boolean validateFindLikeGroups( String namePatten, int countExpected ) throws Exception {

        String directoryService = getDefaultService();
        String[] serviceInstanceArray = {directoryService};
        GenericDirectoryContextProvider contextProvider =
            new GenericDirectoryContextProvider(serviceInstanceArray);

        String name = "%"+namePatten+"%";
        Enumeration enum1 = OrganizationServicesHelper.manager.findLikeGroups(name, contextProvider);

        // Store the result in a Vector for later checking
        Vector groups = new Vector(countExpected);
        while (enum1.hasMoreElements())
            groups.add(((WTGroup) enum1.nextElement()).getName());

        // The size check comes first, so with pattern "G" and count 2 a third hit such as
        // "G_extra" fails even though "G_0" and "G_1" exist.
        if( countExpected != groups.size() )
            return( false );

        // Now check to see if the contents are right

        for( int i=0; i < countExpected; i++) {
            if(!groups.contains(namePatten+"_"+i))
                return( false );
        }

        return( true );

    }

    /**
     * Passes only if the group's membership, direct or recursive as requested, has the same size
     * as members and contains each of them, as judged by the principals' equals.
     */
    public static boolean validateMembers( WTGroup group,
                                          WTPrincipal[] members, boolean recursive ) throws Exception {
        Enumeration results =
            OrganizationServicesHelper.manager.members(group, recursive);

        Vector actualMembers = new Vector();
        while( results.hasMoreElements() )
            actualMembers.add( (WTPrincipal) results.nextElement() );

        if( members.length != actualMembers.size() )
            return( false );
        int i = 0;
        while( i < members.length )
            if( !actualMembers.contains( members[i++] ) )
                return( false );

        return( true );
    }

   /**
    * Remote and reflective failures are printed and rethrown.
    */
   public static String getDefaultService() throws Exception {
        String serviceInstance = null;
        try {
            Class argTypes[] = {};
            Object args[] = {};
            if (RemoteMethodServer.ServerFlag) {
                serviceInstance = _getDefaultService();
            } else {
                serviceInstance =
                    (String)RemoteMethodServer.getDefault().invoke("_getDefaultService",
                                                                     CLASSNAME, null, argTypes, args);
            }
        } catch (java.lang.reflect.InvocationTargetException te) {
            te.printStackTrace();
            throw te;
        } catch (java.rmi.RemoteException re) {
            re.printStackTrace();
            throw re;
        }
        return( serviceInstance );
    }

    /**
     * Looks up the default adapter's search base on the server; unlike getDefaultService, failures
     * are printed and null is returned instead of rethrown.
     */
    public static String getSearchBase() throws Exception {
        String searchBase = null;
        try {
            Class argTypes[] = {};
            Object args[] = {};
            if (RemoteMethodServer.ServerFlag) {
                searchBase = _getSearchBase();
            } else {
                searchBase =
                    (String)RemoteMethodServer.getDefault().invoke("_getSearchBase",
                                                                     CLASSNAME, null, argTypes, args);
            }
        } catch (java.lang.reflect.InvocationTargetException te) {
            te.printStackTrace();
        } catch (java.rmi.RemoteException re) {
            re.printStackTrace();
        }
        return( searchBase );
    }

    /**
     * Server-side: the default JNDI adapter name serves as the default directory service instance.
     */
    public static String _getDefaultService() throws Exception {
        return DirContext.getDefaultJNDIAdapter();
    }

    /**
     * Server-side: search base configured for the default JNDI adapter.
     */
    public static String _getSearchBase() throws Exception {
        return( DirContext.getJNDIAdapterSearchBase(DirContext.getDefaultJNDIAdapter()) );
    }

    /**
     * Produces "TestUser_" + counter + run number and advances the user counter.
     */
    public static final String getUserName() throws Exception {
        return( "TestUser_" + userSeq++ + RUN_NUMBER );
    }
    /**
     * Internal groups get the "TestInternalGroup_" prefix; both kinds share one counter, so group
     * numbers stay distinct across kinds.
     */
    public static String getGroupName( boolean internal ) throws Exception {
        String name = "TestGroup_";
        if( internal )
            name = "TestInternalGroup_";
        return( name + String.valueOf(groupSeq++) + RUN_NUMBER );

    }
    /**
     * Produces "TestOrg_" + counter + run number and advances the organization counter.
     */
    public static String getOrgName() throws Exception {
        return( "TestOrg_" + orgSeq++ + RUN_NUMBER );
    }
       /**
        * Changes a directory entry directly by running the configured Info*Engine task as the
        * default admin directory user, bypassing the organization services.
        */
       public static void _updatePrincipalFromLdap( String serviceInstance, String object,
                                                 String modification, String[] fields ) throws WTException {

        try {
            Task task = new Task(UPDATE_PRINCIPAL_TASK);
            task.setUsername(DEFAULT_ADMIN_DIRECTORY_USER);
            task.addParam(TASK_SERVICE_INSTANCE, serviceInstance);
            task.addParam(TASK_OBJECT, object);
            task.addParam(TASK_MODIFICATION, modification);
            // A null fields array sends no field parameters; otherwise each field becomes its own
            // repeated parameter.
            if (fields != null) {
                for (int i=0; i<fields.length; i++)
                    task.addParam(TASK_FIELD, fields[i]);
            }
            task.invoke();
        } catch (IEException e) {
            // The nested cause of the Info*Engine failure decides whether it is ignored or
            // rethrown.
            Throwable ee = e.getNestedThrowable();
            if (ee != null && (ee instanceof NoSuchAttributeException) || (ee instanceof NameNotFoundException) ) {
                // attribute or entry is already absent, nothing to update
                return;
            }
            // Every other task failure, including I/O errors, is wrapped in WTException.
            throw new WTException(e);
        } catch (IOException e) {
            throw new WTException(e);
        }
    }
}
