/*
 * Builds a shared fixture of containers and users on the server once per test class, and removes
 * it afterwards, for integration tests to extend. setUpBeforeClass logs in and then, depending on
 * which modules the static initializer found installed, creates an org container under the
 * exchange container, a product and a library, and two projects, each with two member users. The
 * results go into protected static fields that subclasses read. tearDownAfterClass deletes the org
 * container and every user field that is non-null. When the verbose property is on, every database
 * table's row count is taken before setup and compared after teardown, on the method server
 * through the nested Server class.
 */
package wt.test.integration;

import com.lorlevik.test.remote.LoginUtils;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import oracle.jdbc.OracleDriver;

import org.junit.AfterClass;
import org.junit.Assert;
import org.junit.BeforeClass;

import wt.access.AccessPermissionSet;
import wt.access.AdHocAccessKey;
import wt.access.AdHocControlled;
import wt.fc.ReferenceFactory;
import wt.folder.Cabinet;
import wt.folder.SubFolder;
import wt.identity.IdentityFactory;
import wt.inf.container.ContainerTestHelper;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.container.WTContainerTemplate;
import wt.inf.library.WTLibrary;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.template.ContainerTemplateHelper;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.pdmlink.PDMLinkProduct;
import wt.pom.DBProperties;
import wt.project.Role;
import wt.projmgmt.admin.ProjAdminHelper;
import wt.projmgmt.admin.Project2;
import wt.session.SessionHelper;
import wt.util.InstalledProperties;
import wt.util.PrintHelper;
import wt.util.WTProperties;

/**
 * Base class for integration tests; creates shared containers and users before the tests run.
 *
 */
public class AbstractIntegrationTestParent implements RemoteAccess, Serializable
{
	private final static long serialVersionUID = -3487766028393329302L;

	/**
	 * Assigned once in the static initializer from a local property that defaults to false; it
	 * gates both the row-count snapshot in setUpBeforeClass and the comparison in
	 * tearDownAfterClass.
	 */
	private final static boolean VERBOSE;

	/**
	 * Passed to RemoteMethodServer.invoke so that Server.runRemote runs inside the method server
	 * when this class runs in a client JVM.
	 */
	private static final String SERVER_CLASSNAME = Server.class.getName();

	/**
	 * Read only by setUpBeforeClass. When false, that method only logs in, and every fixture field
	 * below stays null.
	 */
	protected static boolean _create = true;
	/**
	 * Read only by tearDownAfterClass. When false, nothing created by setup is deleted, although
	 * the verbose row-count report still prints.
	 */
	protected static boolean _cleanup = true;
	/**
	 * Set by the static initializer and read only through the is*Installed accessors, which choose
	 * which parts of the fixture get built.
	 */
	private static boolean _pdmInstalled = false;
	private static boolean _pjlInstalled = false;
	private static boolean _wpdmInstalled = false;

	/**
	 * Every member user created in setup is added to its container team under this single role,
	 * built from the team helper's default role.
	 */
	protected final static Role MEMBERS_ROLE = Role.toRole(ContainerTeamHelper.DEFAULT_ROLE);
	/**
	 * Used to turn each persisted container and user into the matching reference field stored
	 * beside it.
	 */
	protected final static ReferenceFactory _refFactory = new ReferenceFactory();

	// Exchange container
	protected static WTContainerRef _exchangeContainerRef;
	/**
	 * Set whenever _create is true, even when no module is installed. Its context provider is the
	 * one every created user belongs to, and it parents the org container.
	 */
	protected static ExchangeContainer _exchangeContainer;
	// Org container
	protected static WTContainerRef _orgContainerRef;
	/**
	 * Parent container of the product, the library and both projects, so deleting it in teardown
	 * removes them too. It is built only when isPdmInstalled or isPjlInstalled is true.
	 */
	protected static OrgContainer _orgContainer;
	/**
	 * Added to the org container's administrators group.
	 */
	protected static WTUser _orgAdministrator;
	protected static WTPrincipalReference _orgAdministratorRef;
	/**
	 * Added to every creators group of the org container. Setup authenticates as this user while
	 * creating the product, the library and the projects, so it must exist before any of them.
	 */
	protected static WTUser _orgCreator;
	protected static WTPrincipalReference _orgCreatorRef;
	// Product
	protected static WTContainerRef _productRef;
	/**
	 * Product container and its two team members. These are built only when isPdmInstalled is
	 * true, as are the library fields below.
	 */
	protected static PDMLinkProduct _product;
	protected static WTUser _productMember1;
	protected static WTPrincipalReference _productMember1Ref;
	protected static WTUser _productMember2;
	protected static WTPrincipalReference _productMember2Ref;
	// Library
	protected static WTContainerRef _libraryRef;
	/**
	 * Library container, created in the same isPdmInstalled branch as the product and with the
	 * same member pattern.
	 */
	protected static WTLibrary _library;
	protected static WTUser _libraryMember1;
	protected static WTPrincipalReference _libraryMember1Ref;
	protected static WTUser _libraryMember2;
	protected static WTPrincipalReference _libraryMember2Ref;
	// Project1
	protected static WTContainerRef _project1Ref;
	/**
	 * First project container and its two members. These are built only when isPjlInstalled is
	 * true, and Project2 follows the same pattern.
	 */
	protected static Project2 _project1;
	protected static WTUser _project1Member1;
	protected static WTPrincipalReference _project1Member1Ref;
	protected static WTUser _project1Member2;
	protected static WTPrincipalReference _project1Member2Ref;
	// Project2
	protected static WTContainerRef _project2Ref;
	protected static Project2 _project2;
	protected static WTUser _project2Member1;
	protected static WTPrincipalReference _project2Member1Ref;
	protected static WTUser _project2Member2;
	protected static WTPrincipalReference _project2Member2Ref;

	/**
	 * Pre-setup snapshot holding one entry: the list of table names as key and a parallel list of
	 * row counts as value. It is set only when VERBOSE is true and is read back by
	 * printTableRowCountDifference.
	 */
	private static Map<ArrayList<String>, ArrayList<Long>> _preTestTableRowCountMap;

	/**
	 * Runs once when the class loads. Any failure reading the property or the installed flags is
	 * rethrown as ExceptionInInitializerError, so the class cannot be used and no test in a
	 * subclass runs.
	 */
	static
	{
		try
		{
			VERBOSE = ((Boolean) WTProperties.getLocalProperties().getProperty("wt.test.integration.IntegrationTest.verbose", false)).booleanValue();
			_pdmInstalled = InstalledProperties.isInstalled("Windchill.PDMLink");
			_pjlInstalled = InstalledProperties.isInstalled("Windchill.ProjectLink");
			_wpdmInstalled = InstalledProperties.isInstalled("Windchill.WindchillPDM");
		}
		catch (Exception ex)
		{
			throw new ExceptionInInitializerError(ex);
		}
	}

	/**
	 * JUnit runs this once before a subclass's tests. It logs in and, if _create is true, fills
	 * the static fixture fields in a fixed order: exchange, org container and its admin/creator
	 * users, product and library with members, then both projects with members. Any exception in
	 * the creation part is printed and swallowed, so tests still run with whatever fields were set
	 * before the failure and the rest left null.
	 */
	@BeforeClass
	public static void setUpBeforeClass() throws Exception
	{
		// The snapshot is taken before login and creation so that rows added by this setup show up
		// as changes in the teardown report.
		if (VERBOSE)
		{
			_preTestTableRowCountMap = getTableRowCount();
		}

		PrintHelper.print("---> setUpBeforeClass [create : " + _create + "]");

		LoginUtils.login();

		if (_create)
		{
			// One millisecond timestamp is shared by every name created in this run, so repeated
			// runs get distinct containers and users. For example, suffix 12345 gives "_Org_12345"
			// and "_Product_12345".
			String suffix = Long.toString(System.currentTimeMillis());

			// The exchange container is the site-level root. Templates are looked up against it,
			// and its context provider owns every user created below.
			_exchangeContainerRef = WTContainerHelper.getExchangeRef();
			_exchangeContainer = (ExchangeContainer) _exchangeContainerRef.getObject();

			try
			{
				// The org container and its two users are needed by both the product/library
				// branch and the project branch, so they are built if either module is present.
				if (isPdmInstalled() || isPjlInstalled())
				{
					// Create Org Container
					_orgContainer = OrgContainer.newOrgContainer("_Org_" + suffix, _exchangeContainer);
					// Templates are looked up by display name and container class; the product,
					// library and projects below each use their own name.
					WTContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(_exchangeContainerRef, "General (PDM)", OrgContainer.class);
					_orgContainer.setContainerTemplate(containerTemplate);
					_orgContainer.setSubscriber(true);
					// create returns the persisted object, which replaces the in-memory one so the
					// reference taken next points at the stored container.
					_orgContainer = (OrgContainer) WTContainerHelper.service.create(_orgContainer);
					_orgContainerRef = (WTContainerRef) _refFactory.getReference(_orgContainer);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_orgContainer));

					// Create Org Container Administrator
					String orgAdministratorName = "_OrgAdministrator_" + suffix;
					// Each user is built the same way: a fresh attribute holder carrying the
					// password, full name and email derived from the login name, and the org
					// container's organization name. The object returned by createPrincipal
					// replaces the field before the reference is taken.
					_orgAdministrator = WTUser.newWTUser(orgAdministratorName, _exchangeContainer.getContextProvider());
					_orgAdministrator.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_orgAdministrator.getAttributes().addValue("userPassword", "password");
					_orgAdministrator.setFullName(orgAdministratorName);
					_orgAdministrator.setEMail(orgAdministratorName + "@testhost.example");
					_orgAdministrator.setOrganizationName(_orgContainer.getOrganization().getName());
					_orgAdministrator = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_orgAdministrator);
					_orgAdministratorRef = (WTPrincipalReference) _refFactory.getReference(_orgAdministrator);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_orgAdministrator));

					// Add Org Container Administrator to Administrators
					WTGroup administrators = _orgContainer.getAdministrators();
					// Makes this user an administrator of the org container.
					OrganizationServicesHelper.manager.addMember(administrators, _orgAdministrator);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_orgAdministrator) + " to group " + IdentityFactory.getDisplayIdentity(administrators));

					// Create Org Container Creator
					String orgCreatorName = "_OrgCreator_" + suffix;
					_orgCreator = WTUser.newWTUser(orgCreatorName, _exchangeContainer.getContextProvider());
					_orgCreator.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_orgCreator.getAttributes().addValue("userPassword", "password");
					_orgCreator.setFullName(orgCreatorName);
					_orgCreator.setEMail(orgCreatorName + "@testhost.example");
					_orgCreator.setOrganizationName(_orgContainer.getOrganization().getName());
					_orgCreator = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_orgCreator);
					_orgCreatorRef = (WTPrincipalReference) _refFactory.getReference(_orgCreator);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_orgCreator));

					// Add Org Container Creator to Creators Groups
					Iterator creatorsClasses = _orgContainer.getCreatorsMap().getCreatorsClasses();
					// The creators map gives one group per creatable container class; adding
					// _orgCreator to each lets it create every kind of container in the org.
					while (creatorsClasses.hasNext())
					{
						Class creatorClass = (Class) creatorsClasses.next();
						WTGroup creatorsGroup = _orgContainer.getCreatorsMap().getCreatorsGroup(creatorClass);
						OrganizationServicesHelper.manager.addMember(creatorsGroup, _orgCreator);
						PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_orgCreator) + " to group "
								+ IdentityFactory.getDisplayIdentity(creatorsGroup));
					}
				}

				// Containers are created as _orgCreator; the current principal is restored afterwards
				WTPrincipal principal = SessionHelper.manager.getPrincipal();

				// Create Product
				// Create Product Member1
				// Create Product Member2
				if (isPdmInstalled())
				{

					try
					{
						// Containers are created while authenticated as _orgCreator, which holds
						// the creator rights granted above. If the org block did not run,
						// _orgCreator is null and this call throws.
						SessionHelper.manager.setAuthenticatedPrincipal(_orgCreator.getName());

						String productName = "_Product_" + suffix;
						WTContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(_exchangeContainerRef,
								"General Product", PDMLinkProduct.class);
						// The product is built around a new, unsaved part that uses the product
						// name for both name and number.
						_product = PDMLinkProduct.newPDMLinkProduct(WTPart.newWTPart(productName, productName));
						_product.setName(productName);
						_product.setContainer(_orgContainer);
						_product.setContainerTemplate(containerTemplate);
						// Turning private access off for the product and library here sets that
						// access flag before the container is persisted.
						WTContainerHelper.setPrivateAccess(_product, false);
						_product = (PDMLinkProduct) WTContainerHelper.service.create(_product);
						_productRef = (WTContainerRef) _refFactory.getReference(_product);
						PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_product));
					}
					finally
					{
						// Restores the original principal even when creation fails, so later user
						// creation and teardown do not run as _orgCreator.
						SessionHelper.manager.setAuthenticatedPrincipal(principal.getName());
					}

					String productMember1Name = "_ProductMember1_" + suffix;
					_productMember1 = WTUser.newWTUser(productMember1Name, _exchangeContainer.getContextProvider());
					_productMember1.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_productMember1.getAttributes().addValue("userPassword", "password");
					_productMember1.setFullName(productMember1Name);
					_productMember1.setEMail(productMember1Name + "@testhost.example");
					_productMember1.setOrganizationName(_orgContainer.getOrganization().getName());
					_productMember1 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_productMember1);
					_productMember1Ref = (WTPrincipalReference) _refFactory.getReference(_productMember1);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_productMember1));

					// Add Product Member1 to _product.getContainerTeam().getMembership()
					ContainerTeam productTeam = (ContainerTeam) _product.getContainerTeamReference().getObject();
					ContainerTeamHelper.service.addMember(productTeam, MEMBERS_ROLE, _productMember1);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_productMember1) + " to " + _product.getName() + " role " + MEMBERS_ROLE);

					String productMember2Name = "_ProductMember2_" + suffix;
					_productMember2 = WTUser.newWTUser(productMember2Name, _exchangeContainer.getContextProvider());
					_productMember2.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_productMember2.getAttributes().addValue("userPassword", "password");
					_productMember2.setFullName(productMember2Name);
					_productMember2.setEMail(productMember2Name + "@testhost.example");
					_productMember2.setOrganizationName(_orgContainer.getOrganization().getName());
					_productMember2 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_productMember2);
					_productMember2Ref = (WTPrincipalReference) _refFactory.getReference(_productMember2);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_productMember2));

					// Add Product Member2 to _product.getContainerTeam().getMembership()
					ContainerTeamHelper.service.addMember(productTeam, MEMBERS_ROLE, _productMember2);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_productMember2) + " to " + _product.getName() + " role " + MEMBERS_ROLE);

					// Create Library
					// Create Library Member1
					// Create Library Member2
					try
					{
						SessionHelper.manager.setAuthenticatedPrincipal(_orgCreator.getName());

						String libraryName = "_Library_" + suffix;
						WTContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(_exchangeContainerRef,
								"General Library", WTLibrary.class);
						_library = WTLibrary.newWTLibrary();
						_library.setName(libraryName);
						_library.setContainer(_orgContainer);
						_library.setContainerTemplate(containerTemplate);
						WTContainerHelper.setPrivateAccess(_library, false);
						// Same create-then-reference step as the product. The library shares the
						// org container as parent and the same public-access setting.
						_library = (WTLibrary) WTContainerHelper.service.create(_library);
						_libraryRef = (WTContainerRef) _refFactory.getReference(_library);
						PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_library));
					}
					finally
					{
						SessionHelper.manager.setAuthenticatedPrincipal(principal.getName());
					}

					String libraryMember1Name = "_LibraryMember1_" + suffix;
					_libraryMember1 = WTUser.newWTUser(libraryMember1Name, _exchangeContainer.getContextProvider());
					_libraryMember1.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_libraryMember1.getAttributes().addValue("userPassword", "password");
					_libraryMember1.setFullName(libraryMember1Name);
					_libraryMember1.setEMail(libraryMember1Name + "@testhost.example");
					_libraryMember1.setOrganizationName(_orgContainer.getOrganization().getName());
					_libraryMember1 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_libraryMember1);
					_libraryMember1Ref = (WTPrincipalReference) _refFactory.getReference(_libraryMember1);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_libraryMember1));

					// Add Library Member1 to _library.getContainerTeam().getMembership()
					ContainerTeam libraryTeam = (ContainerTeam) _library.getContainerTeamReference().getObject();
					ContainerTeamHelper.service.addMember(libraryTeam, MEMBERS_ROLE, _libraryMember1);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_libraryMember1) + " to " + _library.getName() + " role " + MEMBERS_ROLE);

					String libraryMember2Name = "_LibraryMember2_" + suffix;
					_libraryMember2 = WTUser.newWTUser(libraryMember2Name, _exchangeContainer.getContextProvider());
					_libraryMember2.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_libraryMember2.getAttributes().addValue("userPassword", "password");
					_libraryMember2.setFullName(libraryMember2Name);
					_libraryMember2.setEMail(libraryMember2Name + "@testhost.example");
					_libraryMember2.setOrganizationName(_orgContainer.getOrganization().getName());
					_libraryMember2 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_libraryMember2);
					_libraryMember2Ref = (WTPrincipalReference) _refFactory.getReference(_libraryMember2);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_libraryMember2));

					// Add Library Member2 to _library.getContainerTeam().getMembership()
					ContainerTeamHelper.service.addMember(libraryTeam, MEMBERS_ROLE, _libraryMember2);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_libraryMember2) + " to " + _library.getName() + " role " + MEMBERS_ROLE);
				}

				// Create Project 1
				// Create Project 1 Member1
				// Create Project 1 Member2
				if (isPjlInstalled())
				{
					try
					{
						SessionHelper.manager.setAuthenticatedPrincipal(_orgCreator.getName());

						String project1Name = "_Project1_" + suffix;
						WTContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(_exchangeContainerRef,
								"General", Project2.class);
						_project1 = Project2.newProject2();
						_project1.setName(project1Name);
						_project1.setContainer(_orgContainer);
						_project1.setContainerTemplate(containerTemplate);
						_project1.setSharingEnabled(true);
						// A project is first created through the project admin service and then
						// activated. The object activate returns replaces the field before the
						// reference is taken, so _project1Ref points at the activated project.
						_project1 = ProjAdminHelper.service.create(_project1);
						_project1 = (Project2) ContainerTeamHelper.service.activate(_project1);
						_project1Ref = (WTContainerRef) _refFactory.getReference(_project1);
						PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_project1));
					}
					finally
					{
						SessionHelper.manager.setAuthenticatedPrincipal(principal.getName());
					}

					String project1Member1Name = "_Project1Member1_" + suffix;
					_project1Member1 = WTUser.newWTUser(project1Member1Name, _exchangeContainer.getContextProvider());
					_project1Member1.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_project1Member1.getAttributes().addValue("userPassword", "password");
					_project1Member1.setFullName(project1Member1Name);
					_project1Member1.setEMail(project1Member1Name + "@testhost.example");
					_project1Member1.setOrganizationName(_orgContainer.getOrganization().getName());
					_project1Member1 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_project1Member1);
					_project1Member1Ref = (WTPrincipalReference) _refFactory.getReference(_project1Member1);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_project1Member1));

					// Add Project1 Member1 to _project1.getContainerTeam().getMembership()
					ContainerTeam project1Team = (ContainerTeam) _project1.getContainerTeamReference().getObject();
					ContainerTeamHelper.service.addMember(project1Team, MEMBERS_ROLE, _project1Member1);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_project1Member1) + " to " + _project1.getName() + " role " + MEMBERS_ROLE);

					String project1Member2Name = "_Project1Member2_" + suffix;
					_project1Member2 = WTUser.newWTUser(project1Member2Name, _exchangeContainer.getContextProvider());
					_project1Member2.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_project1Member2.getAttributes().addValue("userPassword", "password");
					_project1Member2.setFullName(project1Member2Name);
					_project1Member2.setEMail(project1Member2Name + "@testhost.example");
					_project1Member2.setOrganizationName(_orgContainer.getOrganization().getName());
					_project1Member2 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_project1Member2);
					_project1Member2Ref = (WTPrincipalReference) _refFactory.getReference(_project1Member2);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_project1Member2));

					// Add Project1 Member2 to _project1.getContainerTeam().getMembership()
					ContainerTeamHelper.service.addMember(project1Team, MEMBERS_ROLE, _project1Member2);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_project1Member2) + " to " + _project1.getName() + " role " + MEMBERS_ROLE);

					// Create Project 2
					// Create Project 2 Member1
					// Create Project 2 Member2
					try
					{
						SessionHelper.manager.setAuthenticatedPrincipal(_orgCreator.getName());

						String project2Name = "_Project2_" + suffix;
						WTContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(_exchangeContainerRef,
								"General", Project2.class);
						_project2 = Project2.newProject2();
						_project2.setName(project2Name);
						_project2.setContainer(_orgContainer);
						_project2.setContainerTemplate(containerTemplate);
						_project2.setSharingEnabled(true);
						// Second project, built exactly like the first from the same template, so
						// tests have two sibling projects to move or share data between.
						_project2 = ProjAdminHelper.service.create(_project2);
						_project2 = (Project2) ContainerTeamHelper.service.activate(_project2);
						_project2Ref = (WTContainerRef) _refFactory.getReference(_project2);
						PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_project2));
					}
					finally
					{
						SessionHelper.manager.setAuthenticatedPrincipal(principal.getName());
					}

					String project2Member1Name = "_Project2Member1_" + suffix;
					_project2Member1 = WTUser.newWTUser(project2Member1Name, _exchangeContainer.getContextProvider());
					_project2Member1.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_project2Member1.getAttributes().addValue("userPassword", "password");
					_project2Member1.setFullName(project2Member1Name);
					_project2Member1.setEMail(project2Member1Name + "@testhost.example");
					_project2Member1.setOrganizationName(_orgContainer.getOrganization().getName());
					_project2Member1 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_project2Member1);
					_project2Member1Ref = (WTPrincipalReference) _refFactory.getReference(_project2Member1);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_project2Member1));

					// Add Project2 Member1 to _project2.getContainerTeam().getMembership()
					ContainerTeam project2Team = (ContainerTeam) _project2.getContainerTeamReference().getObject();
					ContainerTeamHelper.service.addMember(project2Team, MEMBERS_ROLE, _project2Member1);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_project2Member1) + " to " + _project2.getName() + " role " + MEMBERS_ROLE);

					String project2Member2Name = "_Project2Member2_" + suffix;
					_project2Member2 = WTUser.newWTUser(project2Member2Name, _exchangeContainer.getContextProvider());
					_project2Member2.setAttributes(OrganizationServicesHelper.manager.createAttributeHolder());
					_project2Member2.getAttributes().addValue("userPassword", "password");
					_project2Member2.setFullName(project2Member2Name);
					_project2Member2.setEMail(project2Member2Name + "@testhost.example");
					_project2Member2.setOrganizationName(_orgContainer.getOrganization().getName());
					_project2Member2 = (WTUser) OrganizationServicesHelper.manager.createPrincipal(_project2Member2);
					_project2Member2Ref = (WTPrincipalReference) _refFactory.getReference(_project2Member2);
					PrintHelper.print("\tCreated: " + IdentityFactory.getDisplayIdentity(_project2Member2));

					// Add Project2 Member2 to _project2.getContainerTeam().getMembership()
					ContainerTeamHelper.service.addMember(project2Team, MEMBERS_ROLE, _project2Member2);
					PrintHelper.print("\t\tAdded " + IdentityFactory.getDisplayIdentity(_project2Member2) + " to " + _project2.getName() + " role " + MEMBERS_ROLE);
				}
				if (isWpdmInstalled())
				{}
			}
			catch (Exception ex)
			{
				// The failure is reported but not rethrown; teardown's null checks handle whatever
				// part of the fixture was not created.
				PrintHelper.print("Error in setUpBeforeClass!");
				PrintHelper.printException(ex);
			}
		}

		PrintHelper.print("setUpBeforeClass --->");
	}

	/**
	 * JUnit runs this once after a subclass's tests. Exceptions during deletion are printed rather
	 * than rethrown, and the finally block still prints the verbose row-count comparison.
	 */
	@AfterClass
	public static void tearDownAfterClass() throws Exception
	{
		try
		{
			PrintHelper.print("---> tearDownAfterClass [cleanup : " + _cleanup + "]");
			if (_cleanup)
			{
				// The org container goes with all it holds (product, library, projects), then the
				// users made for them, which live outside it.
				if (_orgContainer != null)
				{
					// Deleting the org container removes everything parented under it. The users
					// were created under the exchange context, so they are deleted separately
					// below.
					ContainerTestHelper.delete(_orgContainer, "tearDownAfterClass");
				}
				// The array lists every user field; fields for modules that were not installed, or
				// that setup never reached, are null and are skipped.
				for (WTUser user : new WTUser[] { _orgAdministrator, _orgCreator, _productMember1, _productMember2, _libraryMember1,
						_libraryMember2, _project1Member1, _project1Member2, _project2Member1, _project2Member2 })
				{
					if (user != null)
					{
						ContainerTestHelper.delete(user);
					}
				}
			}
		}
		catch (Exception ex)
		{
			PrintHelper.print("Exception in tearDownAfterClass...");
			ex.printStackTrace();
		}
		finally
		{
			// Runs even when cleanup is off or failed, so the report shows rows left behind by the
			// test class.
			if (VERBOSE)
			{
				printTableRowCountDifference();
			}

			PrintHelper.print("tearDownAfterClass --->");
		}
	}

	protected static boolean isWpdmInstalled()
	{
		return _wpdmInstalled;
	}

	protected static boolean isPjlInstalled()
	{
		return _pjlInstalled;
	}

	protected static boolean isPdmInstalled()
	{
		return _pdmInstalled;
	}

	/**
	 * Returns the one-entry map built by Server.runRemote. Inside the method server it calls
	 * runRemote directly, because ServerFlag is true there; otherwise it invokes the same method
	 * remotely by class name with no arguments.
	 */
	private static Map<ArrayList<String>, ArrayList<Long>> getTableRowCount() throws Exception
	{
		if (RemoteMethodServer.ServerFlag)
		{
			return Server.runRemote();
		}
		else
		{
			return (Map) RemoteMethodServer.getDefault().invoke("runRemote", SERVER_CLASSNAME, null, null, new Object[0]);
		}
	}

	/**
	 * Implements RemoteAccess so RemoteMethodServer.invoke can call runRemote. It reads row counts
	 * straight over JDBC with the database settings from DBProperties.
	 */
	protected static class Server implements RemoteAccess
	{
		@SuppressWarnings({ "rawtypes", "unchecked" })
		public static Map<ArrayList<String>, ArrayList<Long>> runRemote() throws Exception
		{
			// Result shape: one key, the ordered list of table names, mapped to a list of counts
			// at the same positions. For example, ["A","B"] maps to [10,4].
			Map map = new HashMap();
			ArrayList<String> tableNames = new ArrayList();
			ArrayList<Long> rowCounts = new ArrayList();
			Connection connection = null;

			// Registers the driver on every call, before DriverManager resolves the connection.
			DriverManager.registerDriver(new OracleDriver());

			connection = DriverManager.getConnection(DBProperties.JDBC_URL + "@", DBProperties.DB_USER, DBProperties.DB_PASSWORD);

			// Lists the connected user's tables in name order; each one is then counted in turn
			// with its own statement.
			PreparedStatement preparedStatement = connection.prepareStatement("SELECT TABLE_NAME FROM USER_TABLES ORDER BY TABLE_NAME");
			ResultSet rs1 = preparedStatement.executeQuery();

			while (rs1.next())
			{
				String tableName = rs1.getString("TABLE_NAME");

				// Table names cannot be bound as parameters, so the name from the first query is
				// concatenated into the SQL. COUNT(*) always returns exactly one row, so a single
				// next() is enough.
				preparedStatement = connection.prepareStatement("SELECT COUNT(*) FROM " + tableName);
				ResultSet rs2 = preparedStatement.executeQuery();
				rs2.next();

				long rowCount = rs2.getLong(1);
				rs2.close();
				preparedStatement.close();

				tableNames.add(tableName);
				rowCounts.add(new Long(rowCount));
			}

			// The map is filled only after every table is counted, so callers always see both
			// lists the same length.
			map.put(tableNames, rowCounts);
			connection.close();

			return map;
		}
	}

	/**
	 * Takes a fresh count and compares it with the snapshot from setup. It prints one line per
	 * table whose count changed, followed by the summed totals. For example, a table that went
	 * from 10 rows to 13 prints a change of 3, and both totals include that table's 10 and 13.
	 */
	private static void printTableRowCountDifference() throws Exception
	{
		Map tableRowCount = getTableRowCount();

		// Each map holds a single entry, so the first key is the name list and its value is the
		// parallel count list.
		ArrayList tableNames = _preTestTableRowCountMap.keySet().iterator().next();
		ArrayList rowCounts = _preTestTableRowCountMap.get(tableNames);

		ArrayList currentTableNames = (ArrayList) tableRowCount.keySet().iterator().next();
		ArrayList currentRowCounts = (ArrayList) tableRowCount.get(currentTableNames);

		long originalTotal = 0L;
		long currentTotal = 0L;
		// The walk follows the current table names, and each one's earlier count is found by its
		// position in the snapshot's name list.
		for (String tableName : (ArrayList<String>) currentTableNames)
		{
			long originalTableRowCount = ((Long) rowCounts.get(tableNames.indexOf(tableName))).longValue();
			originalTotal += originalTableRowCount;

			long currentTableRowCount = ((Long) currentRowCounts.get(currentTableNames.indexOf(tableName))).longValue();
			currentTotal += currentTableRowCount;
			long tableRowDiff = currentTableRowCount - originalTableRowCount;

			StringBuffer tableNameBuffer = new StringBuffer(tableName);
			// Pads the name to 30 characters so the change values line up in a column.
			while (tableNameBuffer.toString().length() < 30)
			{
				tableNameBuffer.append(" ");
			}

			// Unchanged tables still add to both totals but print no line.
			if (originalTableRowCount != currentTableRowCount)
			{
				System.out.println("  Table Row Count Change - " + tableNameBuffer.toString() + " : " + tableRowDiff);
			}
		}

		System.out.println("--------------------------------------------------------------------------------");
		System.out.println("  > Original Number of DB Objects : " + originalTotal);
		System.out.println("  > Current Number of DB Objects  : " + currentTotal);
		System.out.println("--------------------------------------------------------------------------------");
	}

	/**
	 * Prints the stack trace and then fails the current test with the exception's text as the
	 * message.
	 */
	protected void failWithException(Exception ex)
	{
		ex.printStackTrace();
		Assert.fail(ex.toString());
	}

	/**
	 * Subclass tests call this first and return early when it is false. It prints why the test
	 * does nothing, and the test passes without asserting anything.
	 */
	protected boolean validatePjlTest()
	{
		if (isPjlInstalled())
		{
			return true;
		}
		else
		{
			PrintHelper.print("ProjectLink not installed, this test will not do anything.");
			return false;
		}
	}

	protected boolean validatePdmTest()
	{
		if (isPdmInstalled())
		{
			return true;
		}
		else
		{
			PrintHelper.print("PDMLink not installed, this test will not do anything.");
			return false;
		}
	}

	protected boolean validateWpdmTest()
	{
		if (isWpdmInstalled())
		{
			return true;
		}
		else
		{
			PrintHelper.print("Windchill PDM not installed, this test will not do anything.");
			return false;
		}
	}

	/**
	 * True only when both isPjlInstalled and isPdmInstalled are true, the same condition under
	 * which setup builds the product, library and projects together.
	 */
	protected boolean validateInteropTest()
	{
		if ((isPjlInstalled()) && (isPdmInstalled()))
		{
			return true;
		}
		else
		{
			PrintHelper.print("Either ProjectLink or PDMLink is not installed, this test will not do anything.");
			return false;
		}
	}

	/**
	 * For a WTContained object, also prints the display identity of the container holding it.
	 */
	protected void printCreation(Object object)
	{
		if (object instanceof WTContained)
		{
			PrintHelper
					.print("Created " + IdentityFactory.getDisplayIdentity(object) + ", in " + IdentityFactory.getDisplayIdentity(((WTContained) object).getContainer()));
		}
		else
		{
			PrintHelper.print("Created " + IdentityFactory.getDisplayIdentity(object));
		}
	}

	/**
	 * Delegates to IntegrationTestHelper; this method and the four wrappers below just return that
	 * helper's result.
	 */
	protected SubFolder createIsolatedSubFolder() throws Exception
	{
		return IntegrationTestHelper.createIsolatedSubFolder();
	}

	protected Cabinet createIsolatedCabinet() throws Exception
	{
		return IntegrationTestHelper.createIsolatedCabinet();
	}

	public static AdHocControlled addPermissionsToObject(AdHocControlled object, AccessPermissionSet permissions, WTPrincipalReference principal, AdHocAccessKey key)
			throws Exception
	{
		return IntegrationTestHelper.addPermissionsToObject(object, permissions, principal, key);
	}

	protected WTUser createUser(String login, String password, String homeCabinetName) throws Exception
	{
		return IntegrationTestHelper.createUser(login, password, homeCabinetName);
	}

	protected WTUser createUser(String userName, String password, String homeCabinetName, WTContainer primaryContext) throws Exception
	{
		return IntegrationTestHelper.createUser(userName, password, homeCabinetName, primaryContext);
	}
}
