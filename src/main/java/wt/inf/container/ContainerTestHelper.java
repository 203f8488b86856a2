/*
 * Test fixtures for a Windchill-style server: the code creates, finds and deletes containers
 * (organizations, libraries, products, projects), container templates, users, groups, documents
 * and parts. Most creators fill in a new object, pick a default template when none is given, and
 * save it through the container or organization services, so callers only supply a name and a
 * parent. Methods that must run inside the method server check RemoteMethodServer.ServerFlag and,
 * on a client, invoke themselves (or the nested Server class) remotely by name with matching
 * argument types. The get* set methods reuse existing containers up to a count and create the rest
 * through private no-argument factories found by reflection. Directory settings used for LDAP user
 * creation are read once in the static initializer and cached in static fields.
 */
package wt.inf.container;

import com.infoengine.SAK.Task;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

import wt.access.AdHocControlled;
import wt.doc.WTDocument;
import wt.fc.ObjectNoLongerExistsException;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.federation.PrincipalManager.DirContext;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.inf.library.WTLibrary;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamReference;
import wt.inf.template.ContainerTemplateHelper;
import wt.inf.template.DefaultWTContainerTemplate;
import wt.method.MethodContext;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.DirectoryContextProvider;
import wt.org.DirectoryInfrastructureNode;
import wt.org.DirectorySubtree;
import wt.org.OrganizationServicesHelper;
import wt.org.PrincipalCacheUtil;
import wt.org.WTGroup;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.pds.PartialResultException;
import wt.pds.StatementSpec;
import wt.pom.Transaction;
import wt.projmgmt.admin.Project2;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionHelper;
import wt.type.TypeDefinitionReference;
import wt.util.UniquenessHelper;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;

public final class ContainerTestHelper implements RemoteAccess
{
	/**
	 * Binary name of the nested Server class, with "$" as the separator, so
	 * RemoteMethodServer.invoke can load it by name on the server.
	 */
	private static final String SERVER_CLASS =  ContainerTestHelper.class.getName() + "$" +  "Server";

	public final static String DEFAULT_LIFECYCLE_NAME = "Basic";

	/**
	 * Creates an OrgContainer with the specified name and Internet Domain and
	 * places it into the Exchange container.
	 * 
	 * @param name
	 * @param domain
	 * @return <code>OrgContainer</code>
	 * @throws Exception
	 */
	public static OrgContainer createOrgContainer(String name, String domain)
			throws Exception
	{
		// Delegates with no template and no description, so the Empty template is found or created
		// in the target container's context.
		OrgContainer orgContainer = createOrgContainer(name, WTContainerHelper
				.getExchangeRef().getReferencedContainerReadOnly());

		WTOrganization organization = orgContainer.getOrganization();
		// Sets the domain on the organization and saves it after the container exists, because the
		// organization is only available from the created container.
		organization.setInternetDomain(domain);
		organization = (WTOrganization) PersistenceHelper.manager
				.save(organization);

		// Refreshed so the returned container reflects the organization just saved, not the copy
		// held before the save.
		return (OrgContainer) PersistenceHelper.manager.refresh(orgContainer);
	}

	/**
	 * Creates an OrgContainer with the specified name and places it into the
	 * specified container context.
	 * 
	 * @param name
	 * @param container
	 * @return <code>OrgContainer</code>
	 * @throws Exception
	 */
	public static OrgContainer createOrgContainer(String name,
			WTContainer container) throws Exception
	{
		return createOrgContainer(name, container, null);
	}

	/**
	 * Creates an OrgContainer with the specified name using the specified
	 * WTContainerTemplate and places it into the specified container context.
	 * 
	 * @param name
	 * @param container
	 * @param template
	 * @return <code>OrgContainer</code>
	 * @throws Exception
	 */
	public static OrgContainer createOrgContainer(String name,
			WTContainer container, WTContainerTemplate template)
			throws Exception
	{
		return createOrgContainer(name, container, template, null);
	}

	/**
	 * Creates an OrgContainer with the specified name, description and using
	 * the specified WTContainerTemplate which places it into the specified
	 * container context.
	 * 
	 * @param name
	 * @param container
	 * @param template
	 * @param description
	 * @return <code>OrgContainer</code>
	 * @throws Exception
	 */
	public static OrgContainer createOrgContainer(String name,
			WTContainer container, WTContainerTemplate template,
			String description) throws Exception
	{
		// Create a WTUser to be the Owner of the container
		DirectoryContextProvider contextProvider = WTContainerHelper.service
				.getExchangeContainer().getContextProvider();
		// Looks up a shared owner account by a fixed name, so repeated calls reuse one owner
		// instead of creating a new user each time.
		WTUser user = OrganizationServicesHelper.manager.getUser(
				"ContainerTestOrgOwner", contextProvider);
		if (user == null)
		{
			user = createUser("ContainerTestOrgOwner", contextProvider, null);
		} else if (!PersistenceHelper.isPersistent(user))
		{
			// A user that is found but not persistent is resolved again through its distinguished
			// name before it is set as owner.
			user = (WTUser) OrganizationServicesHelper.manager
					.getPrincipalByDN(user.getDn());
		}

		// Create a OrgContainer
		OrgContainer orgContainer = OrgContainer.newOrgContainer(name, container);
		orgContainer.setOwner(user);
		if (description != null)
		{
			orgContainer.setDescription(description);
		}

		//Enable Subscriber functionality.
		orgContainer.setSubscriber(true);

		orgContainer.setBusinessNamespace(true);	 // Turn on namespace enforcements by default.

		if (template == null)
		{
			// With no template given, the Empty template for OrgContainer is looked up, or created
			// disabled, in the new container's parent context.
			orgContainer.setContainerTemplate(ContainerTestHelper
					.getEmptyTemplate(OrgContainer.class, orgContainer
							.getContainerReference()));
		} else
		{
			orgContainer.setContainerTemplate(template);
		}

		// The container service persists the container; the returned instance, not the local one,
		// is the saved object.
		orgContainer = (OrgContainer) WTContainerHelper.service
				.create(orgContainer);

		return orgContainer;
	}

	/**
	 * Returns the template named "Empty" for the given class from the given context, using the
	 * Exchange when ref is null; if none exists, it creates one through createTemplate, which
	 * leaves it disabled, so later calls find and reuse it.
	 */
	public static WTContainerTemplate getEmptyTemplate(Class containerClass,
			WTContainerRef ref) throws Exception
	{
		WTContainerRef containerRef = ref;
		if (containerRef == null)
		{
			containerRef = WTContainerHelper.getExchangeRef();
		}

		WTContainerTemplate template = ContainerTemplateHelper.service
				.getContainerTemplate(containerRef, "Empty", containerClass);
		if (template == null)
		{
			template = ContainerTestHelper.createTemplate("Empty",
					containerClass, containerRef);
		}
		return template;
	}

	public static void main(String[] args)
	{
		try
		{
			// Prepares Empty templates for organizations and libraries in the Exchange; the
			// process exits with 1 on any failure and 0 otherwise.
			ContainerTestHelper.getEmptyTemplate(OrgContainer.class, null);
			ContainerTestHelper.getEmptyTemplate(WTLibrary.class, null);
		} catch (Exception e)
		{
			e.printStackTrace();
			System.exit(1);
		}
		System.exit(0);
	}

	public static void delete(WTContainer container, String message)
			throws WTException
	{
		// Wraps the single container in a one-element array so both overloads share the same
		// delete path.
		ContainerTestHelper.delete(new WTContainer[] { container },
				message);
	}

	public static void delete(WTContainer[] containers, String message)
			throws WTException
	{
		ContainerDeleteHelper.delete(containers, message);
	}

	public static WTLibrary createLibrary(String name, WTContainer container,
			boolean autoPopulate) throws Exception
	{
		return createLibrary(name, container, null, autoPopulate);
	}

	public static WTLibrary createLibrary(String name, WTContainer container,
			WTContainerTemplate template) throws Exception
	{
		return createLibrary(name, container, template, true);
	}

	public static WTLibrary createLibrary(String name, WTContainer container,
			WTContainerTemplate template, boolean autoPopulate) throws Exception
	{
		// A library's template default follows the same Empty lookup as organizations, resolved
		// against the library's parent container reference.
		WTLibrary library = WTLibrary.newWTLibrary();
		library.setContainer(container);
		library.setName(name);
		library.setDescription("Created by ContainerTestHelper");

		if (template == null)
		{
			library.setContainerTemplate(getEmptyTemplate(WTLibrary.class,
					library.getContainerReference()));
		} else
		{
			library.setContainerTemplate(template);
		}

		// Invitations are turned off before create, since the setting must be on the object when
		// the container service persists it.
		library = (WTLibrary) ContainerTeamHelper.setSendInvitations(library,
				false);

		library = (WTLibrary) WTContainerHelper.service.create(library);

		return library;
	}

	public static PDMLinkProduct createProduct(String name,
			OrgContainer container, WTPart serverPartForServiceContainer)
			throws Exception
	{
		// Passing null as the template makes the full overload look up the "General Product"
		// template in the organization.
		return createProduct(name, container, null, serverPartForServiceContainer);
	}
	
	public static PDMLinkProduct createProduct(String name,
			OrgContainer container, WTContainerTemplate template)
			throws Exception
	{
		return createProduct(name, container, template, null);
	}

	public static PDMLinkProduct createProduct(String name,
			OrgContainer container) throws Exception
	{
		return createProduct(name, container, null, null);

	}
	
	public static PDMLinkProduct createProduct(String name,
			OrgContainer container, WTContainerTemplate template, WTPart serverPartForServiceContainer) throws Exception{
		return createProduct(name, container, template, serverPartForServiceContainer, null, false);
	}

	public static PDMLinkProduct createProduct(String name,
			OrgContainer container, WTContainerTemplate template, WTPart serverPartForServiceContainer,
			ContainerTeamReference sharedTeamReference, boolean extendable)
			throws Exception
	{
		PDMLinkProduct product = null;
		
		// A service part, when given, is handed to the product factory; otherwise a plain product
		// is built.
		if(serverPartForServiceContainer == null){
			product = PDMLinkProduct.newPDMLinkProduct();
		}else{
			product = PDMLinkProduct.newPDMLinkProduct(serverPartForServiceContainer);
		}
		
		product.setName(name);
		product.setContainer(container);

		WTContainerTemplate actualTemplate = null;
		if (template == null)
		{
			// The default template is looked up by the name "General Product" in the organization
			// container, not created, unlike the Empty template used elsewhere.
			actualTemplate = ContainerTemplateHelper.service
					.getContainerTemplate(WTContainerRef
							.newWTContainerRef(container), "General Product",
							PDMLinkProduct.class);
		} else
		{
			actualTemplate = template;
		}
		product.setContainerTemplate(actualTemplate);

		//Ensure product is public
		WTContainerHelper.setPrivateAccess(product, false);

		// The shared team is assigned before create, and the container is marked extendable only
		// when a shared team was also supplied; extendable alone has no effect.
		if (sharedTeamReference != null)
		{
			product = (PDMLinkProduct) ContainerTeamHelper
					.assignSharedTeamToContainer(product, sharedTeamReference,
							true);
		}

		if (extendable && sharedTeamReference != null)
		{
			product = (PDMLinkProduct) ContainerTeamHelper.service
					.setExtendable(product, true);
		}

		product = (PDMLinkProduct) WTContainerHelper.service.create(product);

		return product;
	}

	public static Project2 createProject(String name, WTContainer container,
			WTContainerTemplate template) throws Exception
	{
		return createProject(name, container, template, null);
	}

	public static Project2 createProject(String name, WTContainer container,
			WTContainerTemplate template, ContainerTeamReference ctr)
			throws Exception
	{
		return createProject(name, container, template, ctr, false);
	}

	public static Project2 createProject(String name, WTContainer container,
			WTContainerTemplate template, ContainerTeamReference ctr,
			boolean extendable) throws Exception
	{
		Project2 result = null;

		// Inside the method server the work runs directly; elsewhere the same arguments are sent
		// to Server.createProject_serverCode, whose signature matches argTypes exactly.
		if (RemoteMethodServer.ServerFlag)
		{
			result = Server.createProject_serverCode(name, container, template,
					ctr, extendable);
		} else
		{
			Class argTypes[] =
			{ String.class, WTContainer.class, WTContainerTemplate.class,
					ContainerTeamReference.class, Boolean.class };
			// The boolean extendable is autoboxed here, matching the Boolean.class entry in
			// argTypes and the Boolean parameter of the server method.
			Object argValues[] =
			{ name, container, template, ctr, extendable };

			try
			{
				RemoteMethodServer rms = RemoteMethodServer.getDefault();
				result = (Project2) rms.invoke("createProject_serverCode",
						SERVER_CLASS, null, argTypes, argValues);
			} catch (Exception ex)
			{
				// The stack trace is printed on the client before the exception is rethrown
				// unchanged to the caller.
				ex.printStackTrace();
				throw ex;
			}
		}

		return result;
	}

	/**
	 * Holds the server-side body of createProject, reached either directly when already on the
	 * server or by name through SERVER_CLASS from a client.
	 */
	public static class Server implements RemoteAccess {
		public static Project2 createProject_serverCode(String name,
				WTContainer container, WTContainerTemplate template,
				ContainerTeamReference ctr, Boolean extendable) throws Exception
		{
			Transaction tx = null;
			Project2 result = null;
			try
			{
				// All steps run in one transaction: tx is set to null only after commit, so any
				// exception reaching the finally block rolls back the work.
				tx = new Transaction();
				tx.start();

				Project2 proj = Project2.newProject2();
				proj.setContainer(container);
				proj.setName(name);
				// The owner is the principal of the current session, so the caller's identity on
				// the server decides who owns the project.
				proj.setOwner(SessionHelper.getPrincipal());
				proj.setDescription("Created by ContainerTestHelper");

				if (template == null)
				{
					proj.setContainerTemplate(ContainerTestHelper
							.getEmptyTemplate(Project2.class, proj
									.getContainerReference()));
				} else
				{
					proj.setContainerTemplate(template);
				}

				if (ctr != null)
				{
					proj = (Project2) ContainerTeamHelper
							.assignSharedTeamToContainer(proj, ctr, true);
				}

				// The extendable flag travels through the method context rather than the project
				// object, so it is put in place before create and taken out afterwards so later
				// calls in the same context do not see it.
				if (extendable)
				{
					// make the container extendable
					MethodContext.getContext().put(WTContainerHelper.EXTENDABLE_CONTAINER,
							Boolean.TRUE);
				}

				proj = (Project2) ContainerTeamHelper
						.setSendInvitations(proj, false);

				result = (Project2) WTContainerHelper.service.create(proj);

				if (extendable)
				{
					// remove the EXTENDABLE_CONTAINER token from the method
					// context
					MethodContext.getContext().remove(WTContainerHelper.EXTENDABLE_CONTAINER);
				}

				tx.commit();
				tx = null;
			} finally
			{
				if (tx != null)
				{
					tx.rollback();
				}
			}

			return result;
		}
	}

	public static <T extends WTContainer> T findContainer(Class<T> type,
			String containerName) throws Exception
	{
		// Matches containerInfo.name exactly, with index 0 naming the queried type in the from
		// clause; the first hit is returned, or null when nothing matches, so with duplicate names
		// the result is whichever row comes first.
		QuerySpec qs = new QuerySpec(type);
		qs.appendWhere(new SearchCondition(type, "containerInfo.name", "=",
				containerName), new int[]
		{ 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);
		return (T) (qr.hasMoreElements() ? qr.nextElement() : null);
	}

	public static WTLibrary findLibrary(String containerName) throws Exception
	{
		return findContainer(WTLibrary.class, containerName);
	}

	public static OrgContainer findOrgContainer(String containerName)
			throws Exception
	{
		return findContainer(OrgContainer.class, containerName);
	}

	public static PDMLinkProduct findProduct(String containerName)
			throws Exception
	{
		return findContainer(PDMLinkProduct.class, containerName);
	}

	public static Project2 findProject(String name) throws Exception
	{
		return findContainer(Project2.class, name);
	}

	public static WTContainerRef findLibraryRef(String containerName)
			throws Exception
	{
		// The Ref finders wrap the result of the matching find method, which may be null when no
		// container has that name.
		return WTContainerRef
				.newWTContainerRef(findLibrary(containerName));
	}

	public static WTContainerRef findProductRef(String containerName)
			throws Exception
	{
		return WTContainerRef.newWTContainerRef(findProduct(containerName));
	}

	public static WTContainerRef findProjectRef(String name) throws Exception
	{
		return WTContainerRef.newWTContainerRef(findProject(name));
	}

	public static WTContainerRef findOrgContainerRef(String containerName)
			throws Exception
	{
		return WTContainerRef.newWTContainerRef(findOrgContainer(containerName));
	}

	public static WTContainerTemplate createTemplate(String name,
			Class containerClass, WTContainerRef ref) throws Exception
	{
		return createTemplate(name, containerClass, ref, false);
	}

	/**
	 * New templates hold only a name, the container class name and the enabled flag; the
	 * three-argument overload always creates them disabled.
	 */
	public static WTContainerTemplate createTemplate(String name,
			Class containerClass, WTContainerRef ref, boolean enabled)
			throws Exception
	{
		DefaultWTContainerTemplate template = DefaultWTContainerTemplate
				.newDefaultWTContainerTemplate();
		template.setName(name);
		template.setContainerClassName(containerClass.getName());
		template.setEnabled(enabled);

		return ContainerTemplateHelper.service
				.createContainerTemplate(ref, template);
	}

	public static WTContainerTemplate findTemplate(String name,
			Class containerClass, WTContainerRef ref) throws Exception
	{
		// Unlike getEmptyTemplate, this passes the class name as a string to the template service.
		return (WTContainerTemplate) ContainerTemplateHelper.service
				.getContainerTemplate(ref, name, containerClass.getName());
	}

	public static WTGroup createGroup(String name, DirectoryContextProvider dcp)
			throws WTException
	{
		// The group is built in the given directory context and persisted by createPrincipal; the
		// returned group is the created one.
		WTGroup group = WTGroup.newWTGroup(name, dcp);

		group = (WTGroup) OrganizationServicesHelper.manager
				.createPrincipal(group);
		return group;
	}

	public static WTGroup createGroup(String name, WTContainerRef ref)
			throws WTException, WTPropertyVetoException
	{
		// Create the group in the first public context provider of the
		// container with the specified reference.
		PrincipalSpec spec = new PrincipalSpec();
		spec.setContainerReference(ref);
		spec.setPerformLookup(false);
		spec.setIncludeAllServices(false);
		// Lookup is disabled and only the container's own services are included; an empty provider
		// array would make providers[0] throw ArrayIndexOutOfBoundsException.
		DirectoryContextProvider[] providers = WTContainerHelper
				.service.getPublicContextProviders(spec);
		// The first provider's internal group search criteria are cleared before it is used to
		// create the group.
		providers[0].setInternalGroupsSearchCriteria(null);
		return createGroup(name, providers[0]);
	}

	public static WTUser createUser(String name, OrgContainer container,
			boolean useOrganization) throws Exception
	{
		// The container must be non-null since its organization is read unconditionally, even when
		// useOrganization is false.
		return createUser(name, container.getOrganization(), useOrganization);
	}

	public static WTUser createUser(String name,
			WTOrganization organization, boolean useOrganization)
			throws Exception
	{
		// A directory context provider built from two null arrays is used instead of one taken
		// from the organization.
		DirectoryContextProvider contextProvider = OrganizationServicesHelper.manager
				.newDirectoryContextProvider((String[]) null,
						(String[]) null);

		// The organization is dereferenced only when useOrganization is true, so a null
		// organization works when it is false.
		return createUser(name, contextProvider,
				useOrganization ? organization.getName() : null);
	}

	public static WTUser createUser(String name,
			DirectoryContextProvider contextProvider, String organizationName)
			throws Exception
	{
		WTUser user = WTUser.newWTUser(name, contextProvider);

		// Add WTOrganization
		if (organizationName != null)
		{
			user.setOrganizationName(organizationName);
		}

		// Add full name, authenticationName and e-mail address
		user.setFullName(user.getName());
		user.setEMail(user.getName() + "@mail.example");
		System.out.println("auth name is " + user.getName());
		user.setAuthenticationName(user.getName());

		// createPrincipal persists the user; the returned instance replaces the unsaved one.
		user = (WTUser) OrganizationServicesHelper.manager
				.createPrincipal(user);

		return user;
	}

	public static WTDocument createDocument(String name, WTContainer container)
			throws Exception
	{
		// Documents created from a container go into its default cabinet.
		return createDocument(name, container.getDefaultCabinet());
	}

	public static WTDocument createDocument(String name, Folder folder)
			throws Exception
	{
		// Number, name, title and description all take the given name, so two documents with the
		// same name in one call sequence share a number.
		DocPartCreator.DocParams docParams = new DocPartCreator.DocParams();
		docParams.number = name;
		docParams.name = name;
		docParams.title = name;
		docParams.description = name;
		docParams.location = FolderHelper.getFolderPath(folder);
		docParams.lifeCycle = DEFAULT_LIFECYCLE_NAME;
		// The container path comes from the folder's own container, so the folder alone decides
		// where the document lives.
		docParams.containerPath = WTContainerHelper.getPath(folder.getContainerReference());

		return DocPartCreator.createDocument(docParams);
	}

	public static WTDocument createDocument(String name, String lifecycle,
			WTContainer container) throws Exception
	{
		return createDocument(name, lifecycle, container.getDefaultCabinet());
	}

	public static WTDocument createDocument(String name, String lifecycle,
			Folder folder) throws Exception
	{
		DocPartCreator.DocParams docParams = new DocPartCreator.DocParams();
		docParams.number = name;
		docParams.name = name;
		docParams.title = name;
		docParams.description = name;
		docParams.location = FolderHelper.getFolderPath(folder);
		// Same as the folder overload above except the lifecycle is the caller's instead of the
		// default "Basic".
		docParams.lifeCycle = lifecycle;
		docParams.containerPath = WTContainerHelper.getPath(folder.getContainerReference());

		return DocPartCreator.createDocument(docParams);
	}

	public static WTPart createPart(String name, WTContainer container)
			throws Exception
	{
		return createPart(name, container.getDefaultCabinet());
	}

	public static WTPart createPart(String name, WTContainer container,
			TypeDefinitionReference typeDefReference) throws Exception
	{
		return createPart(name, container.getDefaultCabinet(), typeDefReference);
	}

	public static WTPart createPart(String name, Folder folder,
			TypeDefinitionReference typeDefReference) throws Exception
	{
		DocPartCreator.PartParams partParams = new DocPartCreator.PartParams();
		partParams.number = name;
		partParams.name = name;
		partParams.location = FolderHelper.getFolderPath(folder);
		partParams.lifeCycle = DEFAULT_LIFECYCLE_NAME;
		partParams.containerPath = WTContainerHelper.getPath(folder.getContainerReference());

		// No view is set on the part; the type reference, when null, is passed on as is.
		partParams.view = null;

		return DocPartCreator.createPart(partParams, typeDefReference);
	}

	public static WTPart createPart(String name, Folder folder)
			throws Exception
	{
		return createPart(name, folder, null);
	}

	public static WTPart createPart(String name, String lifecycle,
			WTContainer container) throws Exception
	{
		return createPart(name, lifecycle, container.getDefaultCabinet());
	}

	public static WTPart createPart(String name, String lifecycle,
			Folder folder) throws Exception
	{
		DocPartCreator.PartParams partParams = new DocPartCreator.PartParams();
		partParams.number = name;
		partParams.name = name;
		partParams.location = FolderHelper.getFolderPath(folder);
		partParams.lifeCycle = lifecycle;
		partParams.containerPath = WTContainerHelper.getPath(folder.getContainerReference());

		partParams.view = null;

		// This overload uses the creator method without a type definition reference.
		return DocPartCreator.createPart(partParams);
	}

	public static String generateName(int length)
	{
		StringBuffer sb = new StringBuffer();

		// Generate a string of 'length' uppercase alphabetic characters
		for (int c = 0; c < length; c++)
		{
			// Cycles through 'A' to 'Z' by position: length 3 gives "ABC", length 28 gives "A"…"Z"
			// followed by "AB"; zero or negative length gives an empty string.
			char character = (char) (c % 26 + 65);
			sb.append(character);
		}

		return sb.toString();
	}

	public static String generateNameWithSpecialChars(int length,
			String disallowed)
	{
		StringBuffer sb = new StringBuffer();

		// Generate a string of 'length' characters excluding any residing in
		// 'disallowed'
		for (int c = 0; c < length; c++)
		{
			// Cycles through the printable ASCII range from space (32) to '~' (126); skipped
			// characters are not replaced, so the result can be shorter than length, for example
			// length 3 with disallowed " " yields "!\"".
			char character = (char) (c % 95 + 32);
			// disallowed must be non-null whenever length is positive, since indexOf is called on
			// it each round.
			if (disallowed.indexOf(character) == -1)
			{
				sb.append(character);
			}
		}

		return sb.toString();
	}

	public static void createUserInLDAP(WTUser user) throws Exception
	{
		// Builds an Info*Engine task that creates the directory entry; each addParam("field", ...)
		// adds one attribute=value pair to the new entry.
		Task createLdapUser = new Task("/wt/federation/CreatePrincipal.xml");

		// The default JNDI adapter is fetched once and kept in the static field for later calls.
		if (defaultAdapter == null)
		{
			defaultAdapter = DirContext.getDefaultJNDIAdapter();
		}
		// The naming attribute comes from the user.uniqueIdAttribute mapping, falling back to the
		// user.uid mapping when that is absent.
		String userIdentifierAttribute = DirContext.getMapping(defaultAdapter,
				"user.uniqueIdAttribute",
				DirContext.getMapping(defaultAdapter, "user.uid"));
		createLdapUser.addParam("instance", defaultAdapter);

		String dn = user.getDn();
		String uniqueName = null;
		if (dn == null)
		{
			uniqueName = DirContext.getJNDIAdapterSearchBase(defaultAdapter);
		} else
		{
			// The new entry's parent is the user's DN minus its first component, for example
			// "uid=a,ou=people" gives "ou=people"; without a DN the adapter's search base is used.
			uniqueName = dn.substring(dn.indexOf(",") + 1);
		}

		createLdapUser.addParam("object", userIdentifierAttribute + "="
				+ user.getName() + "," + uniqueName);

		createLdapUser.addParam("field", "objectClass="
				+ DirContext.getMapping(defaultAdapter, "user.objectClass",
						"inetOrgPerson"));
		createLdapUser.addParam("field", "objectClass=person");

		createLdapUser.addParam("field", userIdentifierAttribute + "="
				+ user.getName());

		String email = user.getEMail();
		if (email == null)
			email = user.getName() + "@mail.example";
		createLdapUser.addParam("field", DirContext.getMapping(defaultAdapter,
				"user.mail") + "=" + email);

		String fullName = user.getFullName();
		if (fullName == null)
			fullName = user.getName();
		createLdapUser.addParam("field", DirContext.getMapping(defaultAdapter,
				"user.cn") + "=" + fullName);

		// The surname is the last space-separated word of the full name, so "First Last" gives
		// "Last"; a name with no space, or whose only space is at index 0, is used whole.
		int spaceIndex = fullName.lastIndexOf(' ');
		String sn;
		if (spaceIndex > 0)
		{
			sn = fullName.substring(spaceIndex + 1);
		} else
		{
			sn = fullName;
		}

		createLdapUser.addParam("field", DirContext.getMapping(defaultAdapter,
				"user.sn") + "=" + sn);

		String organizationName = user.getOrganizationName();
		if (organizationName != null)
		{
			String objectClass = DirContext.getMapping(defaultAdapter,
					"user.objectClass", "inetOrgPerson");
			String mappingKey = "user.o";
			// The organization goes into the o attribute for inetOrgPerson entries and into ou for
			// any other configured object class.
			if (!objectClass.equalsIgnoreCase("inetOrgPerson"))
			{
				mappingKey = "user.ou";
			}
			createLdapUser.addParam("field", DirContext.getMapping(
					defaultAdapter, mappingKey)
					+ "=" + organizationName);
		}

		createLdapUser.addParam("field",
				DirContext.getMapping(defaultAdapter, "user.userPassword")
						+ "=" + "changeme");

		// The task runs as the directory user read from server properties in the static
		// initializer.
		createLdapUser.setUsername(defaultDirectoryUser);
		createLdapUser.invoke();
	}

	public static void delete(WTUser user) throws Exception
	{
		if (RemoteMethodServer.ServerFlag)
		{
			// On the server the user is deleted from the organization services and then its
			// persisted record is removed; on a client the same method is invoked remotely with a
			// WTUser signature.
			user = OrganizationServicesHelper.manager.delete(user);
			PersistenceServerHelper.manager.remove(user);
		} else
		{
			RemoteMethodServer.getDefault().invoke("delete",
					ContainerTestHelper.class.getName(), null,
					new Class[]
					{ WTUser.class }, new Object[]
					{ user });
		}
	}

	protected static WTGroup getCreatorsGroup(OrgContainer orgContainer,
			Class nmClass) throws WTException
	{
		CreatorsMap creatorsMap = orgContainer.getCreatorsMap();
		WTGroup group = null;

		// A missing mapping is added and the map saved first, so the returned group always belongs
		// to a stored creators link.
		if (!creatorsMap.containsKey(nmClass))
		{
			CreatorsLink creatorsLink = creatorsMap.addMapping(nmClass);
			WTContainerServerHelper.service.save(creatorsMap);
			group = creatorsLink.getCreators();
		} else
		{
			group = creatorsMap.getCreatorsGroup(nmClass);
		}
		return group;
	}

	public static final void resetPrincipalCache() throws WTException
	{
		// Runs on the method server; a client forwards the call with no arguments and wraps any
		// failure in a WTException.
		if (RemoteMethodServer.ServerFlag)
		{
			PrincipalCacheUtil.getPrincipalCache().remove(null);
		} else
		{
			try
			{
				RemoteMethodServer.getDefault().invoke("resetPrincipalCache",
						ContainerTestHelper.class.getName(), null, null, null);
			} catch (Exception e)
			{
				throw new WTException(e);
			}
		}
	}

	public static void delete(WTGroup group) throws Exception
	{
		OrganizationServicesHelper.manager.delete(group);
	}

	public static void delete(DirectorySubtree leaf) throws Exception
	{
		// The last element of the subtree path decides which delete runs; anything not a group or
		// user is treated as a directory infrastructure node.
		Object[] elements = leaf.getPath();
		Object lastElement = elements[elements.length - 1];
		if (lastElement instanceof WTGroup)
		{
			ContainerTestHelper.delete((WTGroup) lastElement);
		} else if (lastElement instanceof WTUser)
		{
			ContainerTestHelper.delete((WTUser) lastElement);
		} else
		{
			OrganizationServicesHelper.manager
					.deleteNode((DirectoryInfrastructureNode) lastElement);

		}
	}

	protected static final Persistable delete(Persistable persistable)
			throws Exception
	{

		try
		{
			// Restoring first reloads the object; if it no longer exists, the input is returned
			// without further work.
			persistable = PersistenceServerHelper.manager.restore(persistable);
		}
		// Object identified by this is no longer associated with the db.
		catch (ObjectNoLongerExistsException ue)
		{
			// No point trying to delete it.
			return persistable;
		}

		if (persistable instanceof AdHocControlled)
		{
			// Ad hoc permissions are stripped before deletion, and the object is refreshed
			// afterwards so delete acts on its latest stored state.
			persistable = ContainerDeleteHelper
					.removeAllPermissions((AdHocControlled) persistable);
		}

		persistable = PersistenceHelper.manager.refresh(persistable);
		persistable = PersistenceHelper.manager.delete(persistable);

		return persistable;
	}

	public static void setAutoPopulateCreators(OrgContainer container,
			Class ofClass, boolean autoPopulate) throws Exception
	{
		if (RemoteMethodServer.ServerFlag)
		{
			CreatorsMap map = container.getCreatorsMap();
			// An existing link is saved only when its flag actually changes; a new mapping is
			// added and saved through the map.
			if (map.containsKey(ofClass))
			{
				CreatorsLink link = map.getCreatorsLink(ofClass);
				if (link.isAutoPopulate() != autoPopulate)
				{
					link.setAutoPopulate(autoPopulate);
					PersistenceHelper.manager.save(link);
				}
			} else
			{
				CreatorsLink link = map.addMapping(ofClass);
				link.setAutoPopulate(autoPopulate);
				WTContainerServerHelper.service.save(map);
			}
		} else
		{
			RemoteMethodServer rms = RemoteMethodServer.getDefault();
			// From a client the boolean is boxed into a Boolean, and the argument type
			// boolean.class matches this method's primitive parameter.
			rms.invoke("setAutoPopulateCreators",
					ContainerTestHelper.class.getName(), null,
					new Class[]
					{ OrgContainer.class, Class.class, boolean.class },
					new Object[]
					{ container, ofClass, new Boolean(autoPopulate) });
		}

	}

	public static void addCreator(OrgContainer container, Class ofClass,
			WTUser u) throws Exception
	{
		if (RemoteMethodServer.ServerFlag)
		{
			// The creators link is created on demand like in getCreatorsGroup, then the user is
			// added to its group.
			CreatorsMap map = container.getCreatorsMap();
			CreatorsLink link = null;
			if (map.containsKey(ofClass))
			{
				link = map.getCreatorsLink(ofClass);
			} else
			{
				link = map.addMapping(ofClass);
				WTContainerServerHelper.service.save(map);
			}
			link.getCreators().addMember(u);
		} else
		{
			RemoteMethodServer rms = RemoteMethodServer.getDefault();
			rms.invoke("addCreator", ContainerTestHelper.class.getName(), null,
					new Class[]
					{ OrgContainer.class, Class.class, WTUser.class },
					new Object[]
					{ container, ofClass, u });
		}
	}

	public static void clearIsAdministratorCache() throws Exception
	{
		// Removes the cached administrator result from the method context so the next check
		// recomputes it; on a client nothing happens.
		if (RemoteMethodServer.ServerFlag)
		{
			MethodContext.getContext().remove(
					StandardWTContainerService.IS_ADMINISTRATOR_CONTEXT_KEY);
		}
	}

	public static ContainerTeamReference createSharedContainerTeam(
			String teamTemplate, OrgContainer orgContainer,
			boolean ignoreDefaults, String name,
			WTPrincipalReference principalReference) throws Exception
	{
		return ContainerTeamHelper.service
				.createContainerTeam(teamTemplate, orgContainer, null, null,
						true, true, ignoreDefaults, name, principalReference);
	}

	public static WTContainerTemplate getAnyProjectContainerTemplate()
			throws Exception
	{
		QuerySpec qs = new QuerySpec(DefaultWTContainerTemplate.class);

		// Restrict to the latest project container templates.
		qs.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class,
				"master>containerClassName", "=", Project2.class.getName()),
				new int[]
				{ 0 });
		qs.appendAnd();
		qs.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class,
				"iterationInfo.latest", "TRUE"), new int[]
		{ 0 });

		QueryResult qr = PersistenceServerHelper.manager.query((StatementSpec) qs);

		// The first match is returned; if none exists, a disabled template with a uniquely
		// qualified name is created in the Exchange.
		WTContainerTemplate template = qr.hasMoreElements() ? (DefaultWTContainerTemplate) qr
				.nextElement()
				: createTemplate(new UniquenessHelper()
						.qualifyName("Project Template"), Project2.class,
						WTContainerRef
								.newWTContainerRef(WTContainerHelper.service
										.getExchangeContainer()));
		return template;
	}

	public static Set<OrgContainer> getOrgContainers(int n) throws Exception
	{
		// Passing null parameter types selects the private no-argument createOrgContainer used as
		// the factory for missing containers.
		return get(OrgContainer.class, n, ContainerTestHelper.class
				.getDeclaredMethod("createOrgContainer", (Class[]) null));
	}

	public static Set<PDMLinkProduct> getProducts(int n) throws Exception
	{
		return get(PDMLinkProduct.class, n, ContainerTestHelper.class
				.getDeclaredMethod("createProduct", (Class[]) null));
	}

	public static Set<Project2> getProjects(int n) throws Exception
	{
		return get(Project2.class, n, ContainerTestHelper.class
				.getDeclaredMethod("createProject", (Class[]) null));
	}

	private static OrgContainer createOrgContainer() throws Exception
	{
		return createOrgContainer(new UniquenessHelper()
						.qualifyName("Org Container"), WTContainerHelper.service
						.getExchangeContainer());
	}

	private static PDMLinkProduct createProduct() throws Exception
	{
		// Each new product goes into an organization container obtained through
		// getOrgContainers(1), which reuses an existing one when present.
		return createProduct(new UniquenessHelper().qualifyName("Product"),
				getOrgContainers(1).iterator().next());
	}

	private static Project2 createProject() throws Exception
	{
		// Each new project gets an existing or new organization container and any latest Project2
		// template.
		return createProject(new UniquenessHelper().qualifyName("Project"),
				getOrgContainers(1).iterator().next(),
				getAnyProjectContainerTemplate());
	}

	private static <P extends Persistable> Set<P> get(Class<P> type, final int n,
			Method factoryMethod) throws Exception
	{
		QueryResult qr;
		
		try
		{
			// The query is limited to n rows; if the server reports a partial result, the rows it
			// did return are used instead.
			qr = PersistenceServerHelper.manager
					.query(new QuerySpec(type)
					{
						{setQueryLimit(n);}	});
		} catch (PartialResultException e)
		{
			
			qr = e.getQueryResult();
		}

		Set<P> set = new HashSet<P>(n);

		for (int i = 0; i < qr.size(); i++)
		{
			set.add((P)qr.nextElement());
		}

		// Only the shortfall is created: with n = 3 and one stored container found, the factory is
		// invoked twice.
		for (int i = qr.size(); i < n; i++)
		{
			set.add((P)factoryMethod.invoke(null, (Object[])null));
		}

		return set;
	}

	protected final static Object LOCK = new Object();

	protected final static String defaultDirectoryUser;

	protected static String defaultAdapter = null;
	static
	{
		try
		{
			WTProperties wtp = WTProperties.getServerProperties();
			// The directory user falls back to the default administrator name when
			// wt.federation.org.defaultDirectoryUser is not set.
			defaultDirectoryUser = wtp
					.getProperty("wt.federation.org.defaultDirectoryUser", wtp
							.getProperty("wt.admin.defaultAdministratorName"));
		} catch (Exception ex)
		{
			// Any failure reading server properties aborts class initialization, so none of the
			// helper's methods can be used.
			throw new ExceptionInInitializerError(ex);
		}
	}
}
