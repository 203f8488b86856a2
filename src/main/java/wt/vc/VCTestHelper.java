package wt.vc;

import com.lorlevik.core.command.common.CommandHelper;
import com.lorlevik.core.meta.common.AssociationTypeIdentifier;
import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.CreateOperationIdentifier;
import com.lorlevik.core.meta.common.DataTypesExternalizer;
import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.OperationIdentifier;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.common.UpdateOperationIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeInstanceIdentifierHelper;
import com.lorlevik.core.meta.type.admin.common.impl.TypeAdminHelper;
import com.lorlevik.core.meta.type.common.TypeInstance;
import com.lorlevik.core.meta.type.common.TypeInstanceHelper;
import com.lorlevik.core.meta.type.mgmt.common.TypeDefinitionNodeView;
import com.lorlevik.core.meta.type.mgmt.server.TypeDefinitionCacheFactoryInterface;
import com.lorlevik.core.meta.type.mgmt.server.impl.TypeDefinitionObjectsFactory;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.apache.tools.ant.DirectoryScanner;

import wt.access.AccessControlSurrogate;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.doc.DepartmentList;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMContextHelper;
import wt.epm.EPMDocConfigSpec;
import wt.epm.EPMDocument;
import wt.epm.EPMDocumentType;
import wt.epm.workspaces.EPMWorkspace;
import wt.epm.workspaces.EPMWorkspaceHelper;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTSet;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.FolderingInfo;
import wt.folder.SubFolder;
import wt.iba.definition.litedefinition.AbstractAttributeDefinizerView;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.definition.litedefinition.AttributeOrgDefaultView;
import wt.iba.definition.litedefinition.BooleanDefView;
import wt.iba.definition.litedefinition.FloatDefView;
import wt.iba.definition.litedefinition.IntegerDefView;
import wt.iba.definition.litedefinition.RatioDefView;
import wt.iba.definition.litedefinition.ReferenceDefView;
import wt.iba.definition.litedefinition.StringDefView;
import wt.iba.definition.litedefinition.TimestampDefView;
import wt.iba.definition.litedefinition.URLDefView;
import wt.iba.definition.litedefinition.UnitDefView;
import wt.iba.definition.service.IBADefinitionHelper;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.library.WTLibrary;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamManaged;
import wt.inf.template.ContainerTemplate;
import wt.inf.template.ContainerTemplateHelper;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.DirectoryContextProvider;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.part.PartHelper;
import wt.part.WTPart;
import wt.part.WTPartConfigSpec;
import wt.part.WTPartMaster;
import wt.part.WTPartStandardConfigSpec;
import wt.pdmlink.PDMLinkProduct;
import wt.pds.StatementSpec;
import wt.preference.PreferenceHelper;
import wt.project.Role;
import wt.projmgmt.admin.ProjAdminHelper;
import wt.projmgmt.admin.Project2;
import wt.query.ClassAttribute;
import wt.query.ClassViewExpression;
import wt.query.ConstantExpression;
import wt.query.ExistsExpression;
import wt.query.NullTableExpression;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.session.SessionHelper;
import wt.type.TypeDefinitionForeignKey;
import wt.type.TypeDefinitionReference;
import wt.type.Typed;
import wt.units.service.QuantityOfMeasureDefaultView;
import wt.units.service.UnitsHelper;
import wt.util.PrintHelper;
import wt.util.WTContext;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.vc.sessioniteration.SessionEditedIteration;
import wt.vc.sessioniteration.SessionIterationHelper;
import wt.vc.views.Variation1;
import wt.vc.views.Variation2;
import wt.vc.views.View;
import wt.vc.views.ViewHelper;
import wt.vc.views.ViewManageable;
import wt.vc.views.ViewReference;
import wt.vc.wip.CheckoutLink;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

/**
 * Provides tests with generic helper methods for use by other API Test methods.
 */

public class VCTestHelper {

	/**
	 * Prefix for printed test headers, e.g. "API Tests - myTest".
	 */
	private static final String CATEGORY = "API Tests";
	public static final String NON_LATEST_REVISE_PREF = "/com/lorlevik/allowNonLatestRevise";

	/**
	 * Resolves the logical attribute names used as map keys in toTypeInstance.
	 */
	private static final IdentifierFactory IDENTIFIER_FACTORY = (IdentifierFactory) DefaultServiceProvider
			.getService(IdentifierFactory.class, "logical");
	/**
	 * Class name ServerProxy uses to route a client call back to its own invoke method on the
	 * method server. It has to follow the class if the class is renamed or moved.
	 */
	private static final String PROXY_CLASSNAME = ServerProxy.class.getName();

	private static final String TEST_ORG_NAME = "Dawg_Test_Organization";
	private static final String TEST_PRODUCT_GENERAL_NAME = "Dawg_Test_General_Product";
	private static final String TEST_PRODUCT_DESIGN_NAME = "Dawg_Test_Design_Product";
	private static final String TEST_ONDEMAND_PRODUCT_GENERAL_NAME = "Dawg_Test_OnDemand_General_Product";
	private static final String TEST_ONDEMAND_PRODUCT_DESIGN_NAME = "Dawg_Test_OnDemand_Design_Product";
	private static final String TEST_LIBRARY_NAME = "Dawg_Test_Library";
	private static final String TEST_ONDEMAND_LIBRARY_NAME = "Dawg_OnDemand_Test_Library";
	private static final String TEST_PROJECT_NAME = "Dawg_Test_Project";
	private static final String TEST_PROJECT_NAME2 = "Dawg_Test_Project2";
	/**
	 * These paths are the lookup keys for the containers created under the matching names. A path
	 * and its name must change together, or lookups miss and a new container is created on every
	 * call.
	 */
	private static final String TEST_ORG_PATH = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME;
	private static final String TEST_ONDEMAND_PRODUCT_GENERAL_PATH = "/wt.inf.container.OrgContainer="
			+ TEST_ORG_NAME + "/wt.pdmlink.PDMLinkProduct=" + TEST_ONDEMAND_PRODUCT_GENERAL_NAME;
	private static final String TEST_ONDEMAND_PRODUCT_DESIGN_PATH = "/wt.inf.container.OrgContainer="
			+ TEST_ORG_NAME + "/wt.pdmlink.PDMLinkProduct=" + TEST_ONDEMAND_PRODUCT_DESIGN_NAME;
	private static final String TEST_PRODUCT_GENERAL_PATH = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME
			+ "/wt.pdmlink.PDMLinkProduct=" + TEST_PRODUCT_GENERAL_NAME;
	private static final String TEST_PRODUCT_DESIGN_PATH = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME
			+ "/wt.pdmlink.PDMLinkProduct=" + TEST_PRODUCT_DESIGN_NAME;
	private static final String TEST_LIBRARY_PATH = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME
			+ "/wt.inf.library.WTLibrary=" + TEST_LIBRARY_NAME;
	private static final String TEST_ONDEMAND_LIBRARY_PATH = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME
			+ "/wt.inf.library.WTLibrary=" + TEST_ONDEMAND_LIBRARY_NAME;
	private static final String TEST_PROJECT_PATH = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME
			+ "/wt.projmgmt.admin.Project2=" + TEST_PROJECT_NAME;
	private static final String TEST_PROJECT_PATH2 = "/wt.inf.container.OrgContainer=" + TEST_ORG_NAME
			+ "/wt.projmgmt.admin.Project2=" + TEST_PROJECT_NAME2;

	private static final String NON_LATEST_CHECKOUT_PREF = "/wt/vc/wip/DefaultType/wt.vc.wip.NonLatestCheckoutValidator";

	/**
	 * Delete an object
	 *
	 * @param persistable The object which should be deleted, for example,
	 * WTDocument.
	 */
	public static void delete(Persistable persistable) throws Exception {
		// Null and not-yet-persisted objects are ignored, so cleanup code can pass whatever it
		// holds.
		if (persistable != null) {
			if (PersistenceHelper.isPersistent(persistable)) {
				PersistenceHelper.manager.delete(persistable);
			}
		}
	}

	/**
	 * Gets NON_LATEST_REVISE_PREF value.
	 * 
	 * @return Boolean - true if the pref is enabled, false otherwise.
	 */
	public static Boolean getNonLatestRevisePrefValue() throws Exception {
		// Read at the exchange container level; the value is a Boolean.
		return (Boolean) PreferenceHelper.service.getValue(WTContainerHelper.service.getExchangeRef(),
				NON_LATEST_REVISE_PREF, "WINDCHILL", null);
	}

	/**
	 * Sets NON_LATEST_REVISE_PREF value.
	 *
	 * @param enabled true to enable non-latest revise, false otherwise
	 */
	public static void setNonLatestReviseEnabledPref(Boolean enabled) throws Exception {
		PreferenceHelper.service.setValue(NON_LATEST_REVISE_PREF, enabled, false);
	}


    /**
     * Gets the unique tag created for a part (for a test).
     *
     * @return a simple String representing a unique ID
     */
    public static String getUniqueID() {
        return VCUnitTestHelper.getUniqueID();
    }

	/**
	 * Get the versionId for an object.
	 *
	 * @param controlBranch the ControlBranch object
	 * @return versionId value of the object
	 */
	public static String getVersionId(ControlBranch controlBranch) {
		return controlBranch.getVersionId();
	}

	/**
	 * Get version level for an object.
	 *
	 * @param VersionIdentifier of the object
	 * @return Integer value of the version for an object.
	 */
	public static Integer getVersionLevel(VersionIdentifier VersionIdentifier) {
		return VersionIdentifier.getVersionLevel();
	}

	/**
	 * Get version sort group ID for an object.
	 *
	 * @param VersionIdentifier identifies a object
	 * @return A String containing a stringified version of the version identifier for an object.
	 */
	public static String getVersionSortId(VersionIdentifier VersionIdentifier) {
		return VersionIdentifier.getVersionSortId();
	}

	/**
	 * Create an OrgContainer.
	 *
	 * @param name
	 * @return OrgContainer persisted OrgContainer
	 */
	public static OrgContainer createOrgContainer(String name) throws Exception {
		OrgContainer orgContainer = null;

		// For example, "abc" gives the org "abctestOrgContainer", created under the exchange
		// container.
		orgContainer = OrgContainer.newOrgContainer(name + "testOrgContainer",
				WTContainerHelper.service.getExchangeContainer());
		ContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(
				WTContainerHelper.service.getExchangeRef(), "General (PDM)", OrgContainer.class);
		orgContainer.setContainerTemplate(containerTemplate);
		orgContainer.setSubscriber(true);
		orgContainer = (OrgContainer) WTContainerHelper.service.create(orgContainer);

		// The new administrator matters later: createProject and createPDMContainer run creates as
		// the first administrator of the org.
		OrganizationServicesHelper.manager.addMember(orgContainer.getAdministrators(), getUser(name));

		return orgContainer;
	}

	/**
	 * Get a user by name.
	 *
	 * @return WTUser persisted user
	 */
	public static WTUser getUser(String name) throws Exception {
		// A new principal is created on every call, e.g. "abc" gives the user "abctestuser" with
		// authentication name "abctestuser".
		WTUser newUser = WTUser.newWTUser(name + "testuser");
		newUser.setFullName(name + "Test User");
		newUser.setEMail(name + "testuser@example.com");
		newUser.setAuthenticationName(name + "testuser");
		return (WTUser) OrganizationServicesHelper.manager.createPrincipal(newUser);
	}

	/**
	 * Gets a WTUser by name. If that user does not exist, it will be created.
	 *
	 * @param name        The name of the WTUser to get or create. The name will be both the fullName
	 *                    and authenticationName of the WTUser
	 * @param organizationName The organization name to set on a newly created user. Ignored if null.
	 */
	public static WTUser getOrgUser(String name, String organizationName) throws Exception {
		DirectoryContextProvider dirCxtProv = OrganizationServicesHelper.manager
				.newDirectoryContextProvider((String[]) null, (String[]) null);
		WTUser orgUser = OrganizationServicesHelper.manager.getUser(name, dirCxtProv);
		// A user is created only when the lookup finds none, so repeated calls return the same
		// user. The name becomes both the full name and the authentication name.
		if (orgUser == null) {
			WTUser newUser = WTUser.newWTUser(name, dirCxtProv);
			if (organizationName != null) {
				// organizationName only affects a newly created user; an existing user is returned
				// unchanged.
				newUser.setOrganizationName(organizationName);
			}
			newUser.setFullName(newUser.getName());
			newUser.setEMail(newUser.getName() + "@testorg.example");
			newUser.setAuthenticationName(newUser.getName());
			orgUser = (WTUser) OrganizationServicesHelper.manager.createPrincipal(newUser);
		}
		return orgUser;
	}

	/**
	 * Add a member to a container team, and assign the user the role provided.
	 *
	 * @param container
	 * @param principal
	 * @param role The role the member is assigned.
	 */
	public static void addMember(ContainerTeamManaged container, WTUser principal, Role role) throws Exception {
		ContainerTeam containerTeam = (ContainerTeam) container.getContainerTeamReference().getObject();
		ContainerTeamHelper.service.addMember(containerTeam, role, principal);
	}

	/**
	 * Create a Project.
	 *
	 * @param name
	 * @param runAsOwner set to true to run create as owner. False will run create as the currently
	 *                   executing user.
	 * @return Project persisted Project
	 */
	public static Project2 createProject(String name, boolean runAsOwner) throws Exception {
		Project2 proj = null;

		OrgContainer org = getOrgContainer(name);
		proj = Project2.newProject2();
		// For example, "abc" gives the project "abcproject" in the org found or created for "abc".
		proj.setName(name + "project");
		proj.setContainer(org);
		ContainerTemplate projTemplate = ContainerTemplateHelper.service
				.getContainerTemplate(WTContainerRef.newWTContainerRef(org), "General", Project2.class);
		proj.setContainerTemplate(projTemplate);
		if (runAsOwner) {
			WTPrincipal oldPrincipal = SessionHelper.manager.getPrincipal();
			try {
				// The create runs as the first administrator of the org. The earlier principal is
				// restored in finally, even when the create fails.
				WTUser orgUser = (WTUser) org.getAdministrators().members().nextElement();
				SessionHelper.manager.setAuthenticatedPrincipal(orgUser.getName());
				proj = ProjAdminHelper.service.create(proj);
			} finally {
				// restore the user
				SessionHelper.manager.setPrincipal(oldPrincipal.getName());
			}
		} else {
			proj = ProjAdminHelper.service.create(proj);
		}

		return proj;
	}

	/**
	 * Creates a PDMLinkProduct with the specified name with either a general or design template.
	 *
	 * @param name          name of the product and name substring for the u_name identifier.
	 * @param design        true if design product false for general product
	 * @param initcontainer true if PDMLinkProduct is getting created during container init
	 */
	public static PDMLinkProduct createPDMLinkProduct(String name, boolean design, boolean initcontainer) throws Exception {
		return (PDMLinkProduct) createPDMContainer(PDMLinkProduct.class, null, name, design, initcontainer);

	}

	/**
	 * Creates a WTContainer of the specified type with the specified name with either a general or design template. If this
	 * container class does not support templates this argument is ignored.
	 *
	 * @param cls           the type of container to create.  Supported values are PDMLinkProduct and WTLibrary.
	 * @param oc            the wt.inf.container.OrgContainer in which to create the container. If null, an org container
	 *                      whose name contains name is found or created.
	 * @param name          name of the container and name substring for the u_name identifier.
	 * @param design        true if design container false for general container. Applies only to PDMLinkProduct
	 * @param initcontainer true if PDMLinkProduct is getting created during container init
	 * @param masterPart    An unused part to seed a PDMLinkProduct. If null, a new part will be created.
	 */
	public static WTContainer createPDMContainer(Class cls, OrgContainer oc, String name, boolean design, boolean initcontainer, WTPart masterPart) throws Exception {
		// Only WTLibrary and PDMLinkProduct, or their subclasses, are accepted. Anything else
		// fails before any object is built.
		if(!WTLibrary.class.isAssignableFrom(cls) && !PDMLinkProduct.class.isAssignableFrom(cls)) {
			throw new RuntimeException("Input container class " + cls + " is not supported.  Must be WTLibrary or PDMLinkProduct");
		}

		// With no org given, any org whose name contains name is used, or one is created.
		OrgContainer testOrg = oc == null ? getOrgContainer(name) : oc;
		WTContainer container = null;
		String template = null;

		if(WTLibrary.class.isAssignableFrom(cls)) {
			template = "Part Library";
			container = WTLibrary.newWTLibrary();
		}
		else {
			// design chooses between the two product templates; libraries always use "Part
			// Library".
			template = design ? "Product Design" : "General Product";
			if(PDMLinkProduct.class.isAssignableFrom(cls)) {
				// A product needs a seed part. A fresh one with name as both number and name is
				// made when none is passed.
				WTPart masterPart2 = masterPart != null ? masterPart : WTPart.newWTPart(name, name);
				container = PDMLinkProduct.newPDMLinkProduct(masterPart2);
			}
		}
		container.setContainerTemplate(ContainerTemplateHelper.service.getContainerTemplate(WTContainerRef.newWTContainerRef(testOrg), template, cls));
		container.setContainer(testOrg);
		// The template name is prepended, e.g. name "abc" gives "General Productabc", "Product
		// Designabc" or "Part Libraryabc".
		container.setName(template + name);

		// initcontainer runs the create as the org's first administrator and restores the session
		// principal afterwards.
		if (initcontainer) {
			WTPrincipal oldPrincipal = SessionHelper.manager.getPrincipal();
			try {
				WTUser orgUser = (WTUser) testOrg.getAdministrators().members().nextElement();
				SessionHelper.manager.setAuthenticatedPrincipal(orgUser.getName());
				container = WTContainerHelper.service.create(container);
			} finally {
				// restore the user
				SessionHelper.manager.setPrincipal(oldPrincipal.getName());
			}
		} else {
			container = WTContainerHelper.service.create(container);
		}

		return container;
	}

	/**
	 * Creates a WTContainer of the specified type with the specified name with either a general or design template. If this
	 * container class does not support templates this argument is ignored.
	 *
	 * @param cls           the type of container to create.  Supported values are PDMLinkProduct and WTLibrary.
	 * @param oc            the wt.inf.container.OrgContainer in which to create the container. If null, an org container
	 *                      whose name contains name is found or created.
	 * @param name          name of the container and name substring for the u_name identifier.
	 * @param design        true if design container false for general container. Applies only to PDMLinkProduct
	 * @param initcontainer true if PDMLinkProduct is getting created during container init
	 */
	private static WTContainer createPDMContainer(Class cls, OrgContainer oc, String name, boolean design, boolean initcontainer) throws Exception {
		return createPDMContainer(cls, oc, name, design, initcontainer, null);
	}

	/**
	 * Get an OrgContainer.
	 *
	 * @param name identifies a OrgContainer based on u_name field
	 * @return persisted OrgContainer
	 */
	public static OrgContainer getOrgContainer(String name) throws Exception {
		QuerySpec qs = new QuerySpec(OrgContainer.class);
		// Matches any org whose name contains name. If several match, the query's first result is
		// used, since no order is given.
		SearchCondition sc = new SearchCondition(OrgContainer.class, "containerInfo.name", "LIKE",
				"%" + name + "%");
		qs.appendWhere(sc, new int[] { 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);

		OrgContainer orgContainer = null;

		if (qr.hasMoreElements()) {
			orgContainer = (OrgContainer) qr.nextElement();
		}

		if (orgContainer == null) {
			// The created org is named name + "testOrgContainer", which contains name, so later
			// calls with the same name find it instead of creating another.
			orgContainer = createOrgContainer(name);
		}

		return orgContainer;
	}

    /**
     * Creates a PDMLinkProduct with a unique name containing either a general or design template.
     *
     * @param design true if design product false for general product
     */
    public static PDMLinkProduct createPDMLinkProduct(boolean design) throws Exception {
        // The org lookup also uses the unique ID, so a fresh org is created along with the
        // product.
        return (PDMLinkProduct) createPDMContainer(PDMLinkProduct.class, null, getUniqueID(), design, false);
    }

	/**
	 * Creates a PDMLinkProduct using the specified unused master part.
	 *
	 * @param masterPart An unused part to seed the PDMLinkProduct.
	 */
	public static PDMLinkProduct createPDMLinkProduct(WTPart masterPart) throws Exception {
		return (PDMLinkProduct) createPDMContainer(PDMLinkProduct.class, null, getUniqueID(), false, false, masterPart);
	}

	/**
	 * Remove all WTParts, WTDocuments and SubFolders for this test whose number or name contains
	 * "name".
	 *
	 * @param name  The tests identifying substring
	 * @param title The title like this mehtodname used to report test messages
	 */
	public static void tearDown(String name, String title) throws Exception {
		tearDown(name, title, false);
	}

	/**
	 * Remove all WTParts, WTDocuments and SubFolders for this test whose number or name contains
	 * "name".
	 *
	 * @param name                The tests identifying substring
	 * @param title               The title like this method name used to report test messages
	 * @param shouldUndoCheckouts Set to true to undo any checked out objects.
	 */
	public static void tearDown(String name, String title, boolean shouldUndoCheckouts) throws Exception {
		PrintHelper.printTestCleanupStart(CATEGORY + " - " + title);

		try {
			// does not delete if still checked out
			PrintHelper.print("Deleting test part.");
			// Parts and documents are deleted by number and again by name, so objects matching on
			// either are removed.
			deletePersistables(WTPart.class, "master>number", name, shouldUndoCheckouts);
			deletePersistables(WTPart.class, "master>name", name, shouldUndoCheckouts);
			PrintHelper.print("Deleting test docs.");
			deletePersistables(WTDocument.class, "master>number", name, shouldUndoCheckouts);
			deletePersistables(WTDocument.class, "master>name", name, shouldUndoCheckouts);
			PrintHelper.print("Deleting test folder.");
			// Folders are deleted last, after the parts and documents.
			deletePersistables(SubFolder.class, "name", name, shouldUndoCheckouts);
		} catch (Exception e) {
			PrintHelper.print("Delete Failed!  Printing stack trace...");
			e.printStackTrace();
		}
		PrintHelper.printTestCleanupComplete(CATEGORY + " - " + title);
		PrintHelper.printTestComplete();
	}

	/**
	 * Create a test folder under /System.
	 *
	 * @param folderLocation suffix of the new folder name
	 * @return folder
	 */
	public static Folder createTestFolder(String folderLocation) throws Exception {
		Folder folder = null;

		PrintHelper.print("Creating test folder");
		// For example, "abc" gives the folder "/System/TestFolder_abc" in the exchange container.
		folder = FolderHelper.service.createSubFolder("/System/TestFolder_" + folderLocation,
				WTContainerHelper.service.getExchangeRef());
		return folder;
	}

	/**
	 * Print TestStart and comment for a specific method. Also print method name in the comment.
	 *
	 * @param methodName name of calling method
	 * @param comment
	 */
	public static void printTestStart(String methodName, String comment) {

		PrintHelper.printTestStart(CATEGORY + " - " + methodName);
		PrintHelper.printTestCommentHeader();
		PrintHelper.printTestComment(comment);
		PrintHelper.printTestCommentFooter();
	}

	/**
	 * Create a WTPart that gets persisted.
	 *
	 * @param params
	 */
	public static WTPart createPart(Map<String, Object> params) throws Exception {
		// Only keys present in params are applied. Each value must have the type it is cast to
		// below.
		WTPart part = WTPart.newWTPart();

		if (params.containsKey("master>name")) {
			part.setName((String) params.get("master>name"));
		}

		if (params.containsKey("master>number")) {
			part.setNumber((String) params.get("master>number"));
		}

		if (params.containsKey("view")) {
			part.setView((ViewReference) params.get("view"));
		}

		if (params.containsKey("container")) {
			part.setContainer((WTContainer) params.get("container"));
		}

		if (params.containsKey("folderingInfo")) {
			part.setFolderingInfo((FolderingInfo) params.get("folderingInfo"));
		}

		if (params.containsKey("domainRef")) {
			part.setDomainRef((AdminDomainRef) params.get("domainRef"));
		}

		return (WTPart) PersistenceHelper.manager.store(part);
	}

	/**
	 * Creates a WTParts that gets persisted. They are stored in bulk.
	 *
	 * @param params
	 */
	public static WTCollection createParts(Map<String, Object> params, int numberToCreate) throws Exception {
		// Unlike the single-part form, a key mapped to null is treated as absent. Every part gets
		// the same attribute values.
		WTCollection creations = new WTArrayList(numberToCreate);

		String nameParam = (String) params.get("master>name");
		String numberParam = (String) params.get("master>number");
		ViewReference viewParam = (ViewReference) params.get("view");
		WTContainer containerParam = (WTContainer) params.get("container");
		FolderingInfo folderingInfoParam = (FolderingInfo) params.get("folderingInfo");
		AdminDomainRef domainRefParam = (AdminDomainRef) params.get("domainRef");

		for (int i = 0; i < numberToCreate; i++) {
			WTPart newPart = WTPart.newWTPart();

			if (nameParam != null) {
				newPart.setName(nameParam);
			}

			if (numberParam != null) {
				newPart.setNumber(numberParam);
			}

			if (viewParam != null) {
				newPart.setView(viewParam);
			}

			if (containerParam != null) {
				newPart.setContainer(containerParam);
			}

			if (folderingInfoParam != null) {
				newPart.setFolderingInfo(folderingInfoParam);
			}

			if (domainRefParam != null) {
				newPart.setDomainRef(domainRefParam);
			}

			creations.add(newPart);
		}

		// All parts are stored in one call.
		return PersistenceHelper.manager.store(creations);
	}

	/**
	 * Create a part that gets persisted.
	 *
	 * @param name name of the part.
	 * @param container
	 */
	public static WTPart createPart(String name, WTContainer container, Folder folder) throws Exception {
		// Number and name are derived from the argument, e.g. "abc" gives number "abcnumber" and
		// name "abcname".
		WTPart wtpart = WTPart.newWTPart(name + "number", name + "name");
		wtpart.setContainer(container);
		wtpart.setFolderingInfo(FolderingInfo.newFolderingInfo(folder));
		// The part is placed in the "Default" administrative domain.
		AdminDomainRef domainRef = VCTestHelper.getDomain();
		wtpart.setDomainRef(domainRef);
		return (WTPart) PersistenceHelper.manager.store(wtpart);
	}

	/**
	 * Create a part that gets persisted.
	 *
	 * @param name name of the part.
	 * @param container
	 */
	public static WTPart createPart(String name, WTContainer container) throws Exception {
		WTPart wtpart = WTPart.newWTPart(name + "number", name + "name");
		wtpart.setContainer(container);
		return (WTPart) PersistenceHelper.manager.store(wtpart);
	}

	/**
	 * Create WTParts and save them in batches.
	 *
	 * @param numberToCreate number of parts to create
	 * @param prefix         first part of the string to be appended
	 * @param name           rest of the string to be appended
	 * @param tdr            TypeDefinitionReference
	 */
	public static WTCollection createParts(int numberToCreate, String prefix, String name, TypeDefinitionReference tdr, WTContainer container)
			throws Exception {
		// Parts are saved 1000 at a time. For example, 2500 parts are saved as 1000, 1000 and 500.
		// Zero parts give an empty collection and no save.
		int partAddBatchSize = 1000;
		WTCollection parts = new WTArrayList(numberToCreate);
		WTArrayList wtpartAddCandidates = new WTArrayList(partAddBatchSize);

		for (int i = 0; i < numberToCreate; i++) {
			// Unique within one call, e.g. prefix "A", name "x", i 7 give "A_x_7". It is used as
			// both the number and the name.
			String number = prefix + "_" + name + "_" + String.valueOf(i);
			// false leaves the part unsaved so it can join the current batch.
			WTPart part = createPart(number, tdr, container, false);
			wtpartAddCandidates.add(part);

			if (wtpartAddCandidates.size() == partAddBatchSize) {
				WTArrayList objects = (WTArrayList) PersistenceHelper.manager.save(wtpartAddCandidates);
				parts.addAll(objects);
				wtpartAddCandidates = new WTArrayList(partAddBatchSize);
			}
		}

		// Saves the last partial batch. Skipped when numberToCreate is an exact multiple of 1000.
		if (wtpartAddCandidates.size() > 0) {
			WTArrayList objects = (WTArrayList) PersistenceHelper.manager.save(wtpartAddCandidates);
			parts.addAll(objects);
		}

		return parts;
	}

	/**
	 * Create a WTPart that possibly stored.
	 *
	 * @param name      name of the part.
	 * @param tdr
	 * @param container the container the part should belong in.
	 * @param store     true to store the part to the database.
	 */
	public static WTPart createPart(String name, TypeDefinitionReference tdr, WTContainer container, boolean store)
			throws Exception {
		WTPart wtpart = WTPart.newWTPart(name, name);
		wtpart.setContainer(container);
		if (tdr != null) {
			wtpart.setTypeDefinitionReference(tdr);
		}

		// When store is false the part is returned unsaved, ready for a later bulk save.
		if (store) {
			wtpart = (WTPart) PersistenceHelper.manager.store(wtpart);
		}

		return wtpart;
	}

	/**
	 * Create a part that gets persisted.
	 *
	 * @param name     name of the part.
	 * @param folder   the folder the object is created in
	 */
	public static WTPart createPart(String name, Folder folder) throws Exception {
		WTPart partPart = null;

		// For example, "abc" gives "part_abc_001" as both number and name.
		String number = "part_" + name + "_001";
		String name1 = "part_" + name + "_001";
		partPart = PartHelper.createPart(number, name1, folder);
		PrintHelper.print("Created WTPart: " + PartHelper.displayPart(partPart));
		return partPart;
	}

	/**
	 * Create a WTDocument that gets persisted.
	 *
	 * @param name     name of the document.
	 * @param domainRef identifies an administrative domain
	 * @param folder   the folder the object is created in
	 */
	public static WTDocument createDoc(String name, AdminDomainRef domainRef, Folder folder,
			WTContainer container) throws Exception {
		WTDocument document = null;
		// For example, "abc" gives "doc_abc_001" as both number and name.
		String number = "doc_" + name + "_001";
		String name1 = "doc_" + name + "_001";
		DocumentType docType = DocumentType.getDocumentTypeDefault();
		document = WTDocument.newWTDocument(number, name1, docType);
		DepartmentList dept = DepartmentList.getDepartmentListDefault();
		document.setDepartment(dept);
		FolderingInfo fif = FolderingInfo.newFolderingInfo(folder);
		document.setFolderingInfo(fif);
		document.setDomainRef(domainRef);
		// The container is left unset when null.
		if (null != container) {
			document.setContainer(container);
		}
		document = (WTDocument) PersistenceHelper.manager.store(document);
		PrintHelper.print("Created WTDocument: " + displayDoc(document));
		return document;
	}

	/**
	 * Create a WTDocument that gets persisted.
	 *
	 * @param name     name of the document.
	 * @param domainRef identifies an administrative domain
	 * @param folder   the folder the object is created in
	 */
	public static WTDocument createDoc(String name, AdminDomainRef domainRef, Folder folder) throws Exception {
		return createDoc(name, domainRef, folder, null);
	}

	/**
	 * Create WTDocuments and save them in batches.
	 *
	 * @param numberToCreate number of docs to create
	 * @param name           rest of the string to be appended
	 * @param prefix         first part of the string to be appended
	 */
	public static WTCollection createDocs(int numberToCreate, String name, String prefix, WTContainer container)
			throws Exception {
		// Documents are saved 1000 at a time, and the remainder is saved after the loop.
		int docAddBatchSize = 1000;
		WTCollection docs = new WTArrayList(numberToCreate);
		WTArrayList wtdocAddCandidates = new WTArrayList(docAddBatchSize);

		for (int i = 0; i < numberToCreate; i++) {
			// For example, prefix "D", name "y", i 3 give "D_y_3". The name and prefix arguments
			// come in the opposite order to createParts.
			String number = prefix + "_" + name + "_" + String.valueOf(i);
			// Built unsaved so it can be saved with its batch.
			WTDocument doc = createDoc(number, container, false);
			wtdocAddCandidates.add(doc);

			if (wtdocAddCandidates.size() == docAddBatchSize) {
				WTArrayList objects = (WTArrayList) PersistenceHelper.manager.save(wtdocAddCandidates);
				docs.addAll(objects);
				wtdocAddCandidates = new WTArrayList(docAddBatchSize);
			}
		}

		if (wtdocAddCandidates.size() > 0) {
			WTArrayList objects = (WTArrayList) PersistenceHelper.manager.save(wtdocAddCandidates);
			docs.addAll(objects);
		}

		return docs;
	}

	/**
	 * Create a WTDocument that possibly stored.
	 *
	 * @param name      name of the document.
	 * @param container the container the doc should belong in.
	 * @param store     true to store the doc to the database.
	 */
	private static WTDocument createDoc(String name, WTContainer container, boolean store) throws Exception {
		// The argument is used as both the number and the name.
		String number = name;
		String name1 = name;
		DocumentType docType = DocumentType.getDocumentTypeDefault();
		WTDocument document = WTDocument.newWTDocument(number, name1, docType);
		document.setContainer(container);

		if (store) {
			document = (WTDocument) PersistenceHelper.manager.store(document);
		}

		return document;
	}

	/**
	 * Create a WTDocument that gets persisted.
	 *
	 * @param name      name of the document.
	 * @param container
	 */
	public static WTDocument createDoc(String name, WTContainer container) throws Exception {
		String number = name;
		String name1 = name;
		DocumentType docType = DocumentType.getDocumentTypeDefault();
		WTDocument document = WTDocument.newWTDocument(number, name1, docType);
		document.setContainer(container);
		document = (WTDocument) PersistenceHelper.manager.store(document);
		return document;
	}

	public static String displayDoc(WTDocument doc) throws Exception {
		// Format "<doc>:<name>:<revision>.<iteration> <checkout state>", e.g. "...:abc:A.1 ...".
		return (doc + ":" + doc.getName() + ":" + doc.getVersionInfo().getIdentifier().getSeries().getValue() + "."
				+ doc.getIterationIdentifier().getValue() + " " + doc.getCheckoutInfo().getState());
	}

	/**
	 * Test utility to return a WTSet of objects.
	 *
	 * @param clazz         class of the objects to query
	 * @param nameSubstring a substring contained within the attribute value such as "TestQuery"
	 * @param attExpression attribute expression such as "master>name"
	 * @return WTSet of objects of class clazz whose attribute contains nameSubstring.
	 */
	public static WTSet getSet(Class clazz, String nameSubstring, String attExpression) throws Exception {

		QuerySpec qs = new QuerySpec(clazz);
		// The substring matches anywhere in the value, and attExpression may navigate, e.g.
		// "master>name".
		SearchCondition sc = new SearchCondition(clazz, attExpression, "LIKE", "%" + nameSubstring + "%");
		qs.appendWhere(sc, new int[] { 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);

		WTSet set = new WTHashSet(WTHashSet.getInitialCapacity(qr.size()));

		while (qr.hasMoreElements()) {
			set.add(qr.nextElement());
		}

		return set;
	}

	/**
	 * Get an AdminDomainRef.
	 *
	 * @return AdminDomainRef
	 */
	public static AdminDomainRef getDomain() throws Exception {
		QuerySpec qs = new QuerySpec(AdministrativeDomain.class);
		// Looks up the domain named "Default" and wraps the first match in a reference.
		SearchCondition sc = new SearchCondition(AdministrativeDomain.class, "name",
				"=", "Default");
		qs.appendWhere(sc, new int[] { 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);

		AdministrativeDomain domain = (AdministrativeDomain) qr.nextElement();
		return AdminDomainRef.newAdminDomainRef(domain);
	}

	/**
	 * Creates an organization, library or product with the specified name.
	 *
	 * @param cls           the type of container to create.  Supported values are PDMLinkProduct, Project2, and WTLibrary.
	 * @param name          name of container and name substring for the u_name identifier.
	 * @param initcontainer Set to true if the object should be created in a container initialization step.
	 * @param design        true if design container false for general container. Applies only to PDMLinkProduct.
	 */
	public static WTContainer getContainer(Class cls, String name, String prefix, boolean initcontainer, boolean design) throws Exception {
		return getContainer(cls, null, name, prefix, initcontainer, design);
	}

	/**
	 * Query for a container by name substring and optional container.
	 *
	 * @param cls    the type of container to query for. Supported values are
	 *               PDMLinkProduct, Project2, WTLibrary, and OrgContainer.
	 * @param oc     the owning container or null to search all owners
	 * @param name   name of the container and name substring for the u_name identifier.
	 * @param prefix the substring the container name is matched against
	 */
	public static WTContainer queryContainer(Class cls, WTContainer oc, String name, String prefix) throws Exception {
		WTContainer container = null;

		QuerySpec qs = new QuerySpec(cls);
		// Matches on prefix anywhere in the name; when several match, the first result is used.
		SearchCondition sc = new SearchCondition(cls, "containerInfo.name", "LIKE",
				"%" + prefix + "%");
		qs.appendWhere(sc, new int[] { 0 });
		// With oc set, results are narrowed to containers whose containerReference points at oc.
		if (oc != null) {
			qs.appendAnd();
			ObjectIdentifier oi = PersistenceHelper.getObjectIdentifier(oc);
			qs.appendWhere(new SearchCondition(cls, "containerReference.key.id", new long[] { oi.getId() }),
					new int[] { 0 });
		}
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);

		if (qr.size() > 0) {
			container = (WTContainer) qr.nextElement();
		}

		return container;
	}

	public static WTLibrary createLibrary(String name, boolean initcontainer) throws Exception {
		return (WTLibrary) createPDMContainer(WTLibrary.class, null, name, false, initcontainer);
	}

	/**
	 * Creates a organization, library, or product with the specified name.
	 *
	 * @param cls           the type of container to create.  Supported values are PDMLinkProduct, Project2, and WTLibrary.
	 * @param oc            the owning container
	 * @param name          name of container and name substring for the u_name identifier.
	 * @param initcontainer Set to true if the object should be created in a container initialization step.
	 * @param design        true if design container false for general container. Applies only to PDMLinkProduct.
	 */
	public static WTContainer getContainer(Class cls, WTContainer oc, String name, String prefix, boolean initcontainer, boolean design) throws Exception {
		if (!Project2.class.isAssignableFrom(cls) && !PDMLinkProduct.class.isAssignableFrom(cls) && !WTLibrary.class.isAssignableFrom(cls) && !OrgContainer.class.isAssignableFrom(cls)) {
			throw new RuntimeException(cls + " type not supported.  Only Project2 or PDMLinkProduct supported.");
		}

		// Any existing container of cls whose name contains prefix is returned as is, whatever the
		// design and initcontainer flags say.
		WTContainer container = queryContainer(cls, null, name, prefix);

		// New containers are named from prefix + name, possibly with a template name in front, so
		// the name still contains prefix and the lookup above finds it next time.
		if (container == null) {
			if (Project2.class.isAssignableFrom(cls)) {
				container = createProject(prefix + name, initcontainer);
			} else if (PDMLinkProduct.class.isAssignableFrom(cls)) {
				container = createPDMLinkProduct(prefix + name, design, initcontainer);
			} else if (OrgContainer.class.isAssignableFrom(cls)) {
				container = getOrgContainer(prefix + name);
			} else if (WTLibrary.class.isAssignableFrom(cls)) {
				container = createLibrary(prefix + name, initcontainer);
			}
		}

		return container;
	}

	/**
	 * Creates an EPMDocument.
	 *
	 * @param name of the EPMDocument
	 * @return EPMDocument
	 */
	public static EPMDocument createEPMDocument(String name) throws Exception {
		return createEPMDocument(name, (WTContainer) null);
	}

	/**
	 * Creates an EPMDocument.
	 *
	 * @param name      name of the EPMDocument
	 * @param container the container the document should belong in, or null
	 * @return EPMDocument
	 */
	public static EPMDocument createEPMDocument(String name, WTContainer container) throws Exception {
		EPMDocument epm = null;

		// The EPM application context is set to the default before the document is built.
		EPMContextHelper.setApplication(EPMApplicationType.getEPMApplicationTypeDefault());
		// name fills all three string arguments, with the default authoring application and
		// document type.
		epm = EPMDocument.newEPMDocument(name, name, EPMAuthoringAppType.getEPMAuthoringAppTypeDefault(),
				EPMDocumentType.getEPMDocumentTypeDefault(), name);

		if (container != null) {
			epm.setContainer(container);
		}

		epm = (EPMDocument) PersistenceHelper.manager.store(epm);

		return epm;
	}

	/**
	 * Get the EPMDocument ID string for display.
	 *
	 * @param epm the EPMDocument
	 * @return String for display
	 */
	public static String idString(EPMDocument epm) throws Exception {
		// Format "<epm> : <version>.<iteration>", e.g. "... : A.1".
		return epm + " : " + (epm.getVersionIdentifier().getValue() + "."
				+ (epm.getIterationIdentifier()).getValue());
	}

	/**
	 * Checks out an iterated (workable or session edited iteration object) then checks it back in
	 * returning the resulting instance.
	 *
	 * @param obj The iterated object (workable or session edited iteration)
	 */
	public static Iterated iterate(Iterated obj) throws Exception {
		Iterated newIteration = null;

		// Workables go through checkout and checkin, and session-edited iterations through a
		// session iteration and commit. Any other Iterated yields null.
		if (obj instanceof Workable) {
			Iterated workingitem = (Iterated) checkout((Workable) obj);
			newIteration = (Iterated) checkin((Workable) workingitem);
		} else if (obj instanceof SessionEditedIteration) {
			SessionEditedIteration workingItem = (SessionEditedIteration) SessionIterationHelper.service
					.createSessionIteration((SessionEditedIteration) obj, SessionHelper.manager.getPrincipal(),
							"");
			newIteration = (Iterated) SessionIterationHelper.service
					.commitSessionIteration(workingItem, "");
		}
		return newIteration;
	}

	/**
	 * Checks out a collection of iterated objects (workable or session edited iteration objects)
	 * then checks them back in returning the resulting collection.
	 *
	 * @param objs WTCollection of iterated objects (workables or session edited iterations)
	 */
	public static WTCollection iterate(WTCollection objs) throws Exception {
		// The collection form always uses checkout and checkin, so every element must be workable.
		objs = checkout(objs);
		return checkin(objs);
	}

	/**
	 * Checks out a workable.
	 *
	 * @param workableObj The object to check out.
	 * @return The resulting working copy object.
	 */
	public static Workable checkout(Workable workableObj) throws WTException {
		CheckoutLink cLink = WorkInProgressHelper.service.checkout(workableObj,
				WorkInProgressHelper.service.getCheckoutFolder(), null, true);
		// The returned object is the working copy from the link, not the original passed in.
		workableObj = (Workable) cLink.getWorkingCopy();
		return workableObj;
	}

	/**
	 * Checks out a collection of workables.
	 *
	 * @param workables The objects to check out.
	 * @return Collection of the working copy objects.
	 */
	public static WTCollection checkout(WTCollection workables) throws WTException {
		WTCollection checkoutLinks = WorkInProgressHelper.service.checkout(workables,
				WorkInProgressHelper.service.getCheckoutFolder(), null, true);
		WTCollection coWorkables = new WTArrayList(checkoutLinks.size());
		// Working copies are taken in the order the link collection yields them.
		Iterator iter = ((Collection) checkoutLinks.persistableCollection()).iterator();
		CheckoutLink nextLink;
		while (iter.hasNext()) {
			nextLink = (CheckoutLink) iter.next();
			coWorkables.add(nextLink.getWorkingCopy());
		}
		return coWorkables;
	}

	/**
	 * Checks in a workable.
	 *
	 * @param workableObj The object to check in.
	 * @return The resulting object.
	 */
	public static Workable checkin(Workable workableObj) throws Exception {
		return WorkInProgressHelper.service.checkin(workableObj, "");
	}

	/**
	 * Checks in a collection of workables.
	 *
	 * @param workables workable objects; if iterations, not required to be latest;
	 */
	public static WTCollection checkin(WTCollection workables) throws Exception {
		return WorkInProgressHelper.service.checkin(workables, "");
	}

	/**
	 * Revisions an existing object.
	 *
	 * @param obj The versioned object to version
	 * @return The new version
	 */
	public static Versioned revise(Versioned obj) throws Exception {
		return revise(obj, false);
	}

	/**
	 * Revisions an existing collection of objects.
	 *
	 * @param objs The versioned objects to version
	 * @return The new versions
	 */
	public static WTCollection revise(WTCollection objs) throws Exception {
		return revise(objs, false);
	}

	/**
	 * Revisions an existing object.
	 *
	 * @param obj The versioned object to version.
	 * @param allowNonLatest Allow obj to be a non-latest revision. Note that this requires non-latest revise to be unlocked.
	 * @return The new version
	 */
	public static Versioned revise(Versioned obj, boolean allowNonLatest) throws Exception {
		// The new version exists only in memory until the store below.
		Versioned newObj = VersionControlHelper.service.newVersion(obj, allowNonLatest);
		return (Versioned) PersistenceHelper.manager.store(newObj);
	}

	/**
	 * Revisions an existing collection of objects.
	 *
	 * @param objs The versioned objects to version.
	 * @param allowNonLatest Allow objs to be non-latest revisions. Note that this requires non-latest revise to be unlocked.
	 * @return The new versions
	 */
	public static WTCollection revise(WTCollection objs, boolean allowNonLatest) throws Exception {
		// The new versions are taken from the returned map's values and stored in one call.
		objs = VersionControlHelper.service.newVersions(objs, allowNonLatest).wtValues();
		return PersistenceHelper.manager.store(objs);
	}

	/**
	 * Creates a new view version for the given collection using the View given.
	 *
	 * @param objs            The viewable objects.
	 * @param targetView Specifies the target view for the newly created objects
	 * @return The view versions
	 */
	public static WTCollection newViewVersion(WTCollection objs, View targetView) throws Exception {
		WTCollection newobjs = new WTArrayList(objs.size());
		Iterator it = objs.persistableIterator();
		while (it.hasNext()) {
			ViewManageable viewManageable = (ViewManageable) it.next();
			// Each new branch is stored as soon as it is built.
			ViewManageable newViewManageable = ViewHelper.service
					.newBranchForView(viewManageable, targetView);
			newobjs.add(PersistenceHelper.manager.store(newViewManageable));
		}
		return newobjs;
	}

	/**
	 * Creates a new view version for the given collection using the View and variations given.
	 *
	 * @param objs            The viewable objects.
	 * @param targetView Specifies the target view for the newly created objects
	 * @param var1        variation specifier
	 * @param var2        variation specifier
	 * @return The view versions
	 */
	public static WTCollection newViewVersion(WTCollection objs, View targetView, Variation1 var1, Variation2 var2)
			throws Exception {
		WTCollection newobjs = new WTArrayList(objs.size());
		Iterator it = objs.persistableIterator();
		while (it.hasNext()) {
			ViewManageable viewManageable = (ViewManageable) it.next();
			ViewManageable newViewManageable = ViewHelper.service
					.newBranchForViewAndVariations(viewManageable, targetView, var1, var2);
			newobjs.add(PersistenceHelper.manager.store(newViewManageable));
		}
		return newobjs;
	}

	/**
	 * Creates new one-off version for the objects in the collection.
	 *
	 * @param coll A WTCollection of Objects that implement the interface OneOffVersioned.
	 * @return Returns a WTCollection with the persisted OneOffVersioned objects.
	 */
	public static WTCollection newOneOffVersion(WTCollection coll) throws Exception {
		WTCollection newObjsCol = new WTArrayList(coll.size());
		Iterator iterator = coll.persistableIterator();
		while (iterator.hasNext()) {
			// Every element must be OneOffVersioned, or the cast fails.
			OneOffVersioned ov = (OneOffVersioned) iterator.next();
			OneOffVersioned newOneOff = VersionControlHelper.service.newOneOffVersion(ov);
			newOneOff = (OneOffVersioned) PersistenceHelper.manager.store(newOneOff);
			newObjsCol.add(newOneOff);
		}
		return newObjsCol;
	}

	/**
	 * Create a new document workspace.
	 *
	 * @param name name of new docWorkspace
	 * @param pp WTPrincipal that owns the workspace
	 * @param wtcontainer a WTContainer that owns the EPMContent and  the EPMDocument
	 * @return docWorkspace is the newly created workspace.
	 */
	public static EPMWorkspace createWorkspace(String name, WTPrincipal pp, WTContainer wtcontainer)
			throws WTException {
		// The workspace navigates with default part and EPM document config specs.
		WTPartConfigSpec wcs = WTPartConfigSpec.newWTPartConfigSpec(null, null,
				WTPartStandardConfigSpec.newWTPartStandardConfigSpec());
		EPMDocConfigSpec ecs = EPMDocConfigSpec.newEPMDocConfigSpec();
		EPMWorkspace docWorkspace = EPMWorkspace.newEPMWorkspace(name, pp, null,
				EPMWorkspaceHelper.getNavigationCriteria(wcs),
				EPMWorkspaceHelper.getNavigationCriteria(ecs), wtcontainer);

		docWorkspace = (EPMWorkspace) PersistenceHelper.manager.save(docWorkspace);
		return docWorkspace;
	}

	/**
	 * Find a persisted document workspace.
	 *
	 * @param name name of docWorkspace
	 * @param pp owner principal of the workspace
	 * @return docWorkspace if the desired workspace is found, null otherwise.
	 */
	public static EPMWorkspace findWorkspace(String name, WTPrincipal pp) throws WTException {
		EPMWorkspace docWorkspace = null;
		QuerySpec qs = new QuerySpec(EPMWorkspace.class);
		// A match needs both the exact name and the owning principal. The first match is returned,
		// or null when there is none.
		SearchCondition sc = new SearchCondition(EPMWorkspace.class, "name", "=", name);
		qs.appendWhere(sc, new int[] { 0 });
		qs.appendAnd();
		sc = new SearchCondition(EPMWorkspace.class, "principalReference.key.id", "=",
				PersistenceHelper.getObjectIdentifier(pp).getId());
		qs.appendWhere(sc, new int[] { 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);
		if (qr.hasMoreElements()) {
			docWorkspace = (EPMWorkspace) qr.nextElement();
		}
		return docWorkspace;
	}

	/**
	 * Invokes VCUnitTestHelper.assertCollectionContainsOnly().
	 */
	public static void assertCollectionContainsOnly(Collection collection, Object... objects) {
		VCUnitTestHelper.assertCollectionContainsOnly(collection, objects);
	}

	/**
	 * Invokes VCUnitTestHelper.assertCollectionContainsOnly().
	 */
	public static void assertCollectionContainsOnly(String message, Collection collection,
			Object... objects) {
		VCUnitTestHelper.assertCollectionContainsOnly(message, collection, objects);
	}

	/**
	 * Invokes VCUnitTestHelper.queryResultFromCollection().
	 */
	public static QueryResult queryResultFromCollection(Collection collection) {
		return VCUnitTestHelper.queryResultFromCollection(collection);
	}

	/**
	 * Invokes VCUnitTestHelper.collectionFromQueryResult().
	 */
	public static Collection collectionFromQueryResult(QueryResult qr) {
		return VCUnitTestHelper.collectionFromQueryResult(qr);
	}

	/**
	 * Find, or if not fount create and persist, a test OrgContainer. This will work when the method
	 * is executed multiple times.
	 *
	 * @return the test OrgContainer.
	 */
	public static OrgContainer getTestOrganization() throws Exception {
		// Looked up by a fixed path, so every call after the first finds the same org.
		OrgContainer org = (OrgContainer) getContainerByPath(TEST_ORG_PATH);

		if (org == null) {
			// create a subscriber organization
			org = OrgContainer.newOrgContainer(TEST_ORG_NAME,
					WTContainerHelper.service.getExchangeContainer());
			ContainerTemplate orgTemplate = ContainerTemplateHelper.service.getContainerTemplate(
					WTContainerHelper.service.getExchangeRef(), "General (PDM)", OrgContainer.class);
			org.setContainerTemplate(orgTemplate);
			org.setSubscriber(true);
			org = (OrgContainer) WTContainerHelper.service.create(org);

			// The administrator's name comes from the current time in milliseconds, e.g. 123 gives
			// "123testuser", so a new org gets a user that does not clash with earlier runs.
			OrganizationServicesHelper.manager.addMember(org.getAdministrators(),
					getUser(String.valueOf(System.currentTimeMillis())));
		}

		return org;
	}

	/**
	 * Get a test product or create it if it does not exist. This will always find a product created
	 * by a previous call to this method.
	 *
	 * @param design True to return design product, false to return a general product.
	 * @param isAODPDMLicense True if it is onDemand; such a product is created as an administrator
	 *                   of the test organization.
	 * @return the existing or new PDMLinkProduct.
	 */
	public static PDMLinkProduct getTestProduct(boolean design, boolean isAODPDMLicense) throws Exception {
		// The path depends on both flags, so each of the four combinations has its own product.
		PDMLinkProduct product = (PDMLinkProduct) getContainerByPath(getProductPath(design, isAODPDMLicense));

		if (product == null) {
			String template = design ? "Product Design" : "General Product";
			String name = getProductName(design, isAODPDMLicense);
			// The seed part's number and name come from the current time in milliseconds, so each
			// new product gets a fresh master.
			String master = "part" + System.currentTimeMillis();
			product = PDMLinkProduct.newPDMLinkProduct(WTPart.newWTPart(master, master));
			OrgContainer org = getTestOrganization();
			ContainerTemplate productTemplate = ContainerTemplateHelper.service.getContainerTemplate(
					WTContainerRef.newWTContainerRef(org), template, PDMLinkProduct.class);
			product.setContainerTemplate(productTemplate);
			product.setContainer(org);
			product.setName(name);
			if (isAODPDMLicense) {
				// On-demand products are created as the org's first administrator.
				product = (PDMLinkProduct) createOnDemandContainer(product);
			} else {
				product = (PDMLinkProduct) WTContainerHelper.service.create(product);
			}
		}

		return product;
	}

	private static String getProductName(boolean design, boolean onDemand) {
		// General and not on-demand is the default, and the other three combinations each override
		// it. This must map the same way as getProductPath so lookup and creation agree.
		String productName = TEST_PRODUCT_GENERAL_NAME;
		if (design && !onDemand) {
			productName = TEST_PRODUCT_DESIGN_NAME;
		} else if (design && onDemand) {
			productName = TEST_ONDEMAND_PRODUCT_DESIGN_NAME;
		} else if (!design && onDemand) {
			productName = TEST_ONDEMAND_PRODUCT_GENERAL_NAME;
		}
		return productName;
	}

	private static String getProductPath(boolean design, boolean onDemand) {
		// Must map the same way as getProductName, or the product is never found by path and is
		// created again on each call.
		String productPath = TEST_PRODUCT_GENERAL_PATH;
		if (design && !onDemand) {
			productPath = TEST_PRODUCT_DESIGN_PATH;
		} else if (design && onDemand) {
			productPath = TEST_ONDEMAND_PRODUCT_DESIGN_PATH;
		} else if (!design && onDemand) {
			productPath = TEST_ONDEMAND_PRODUCT_GENERAL_PATH;
		}
		return productPath;
	}

	/**
	 * Get a test library or create it if it does not exist. This will always find the same library
	 * created by previous calls to this method.
	 *
	 * @param isAODLibraryLicense True if AOD Library licensed; such a library is created as an
	 *                      administrator of the test organization.
	 */
	public static WTLibrary getTestLibrary(boolean isAODLibraryLicense) throws Exception {
		String path = TEST_LIBRARY_PATH;
		if (isAODLibraryLicense) {
			path = TEST_ONDEMAND_LIBRARY_PATH;
		}

		// The on-demand flag selects both the path and the name, which must stay paired.
		WTLibrary library = (WTLibrary) getContainerByPath(path);

		if (library == null) {
			String name = TEST_LIBRARY_NAME;
			if (isAODLibraryLicense) {
				name = TEST_ONDEMAND_LIBRARY_NAME;
			}

			library = WTLibrary.newWTLibrary();
			OrgContainer org = getTestOrganization();
			ContainerTemplate libTemplate = ContainerTemplateHelper.service.getContainerTemplate(
					WTContainerRef.newWTContainerRef(org), "Part Library", WTLibrary.class);
			library.setContainerTemplate(libTemplate);
			library.setContainer(org);
			library.setName(name);
			if (isAODLibraryLicense) {
				library = (WTLibrary) createOnDemandContainer(library);
			} else {
				library = (WTLibrary) WTContainerHelper.service.create(library);
			}
		}

		return library;
	}

	/**
	 * Method to create an OnDemand Container.
	 *
	 * @param container - Container
	 */
	public static WTContainer createOnDemandContainer(WTContainer container) throws Exception {
		WTPrincipal cuser = SessionHelper.manager.getPrincipal();
		try {
			// The owner must already be set on container and have at least one administrator; the
			// create runs as that administrator.
			WTContainer owner = container.getContainer();
			WTUser orgUser = (WTUser) owner.getAdministrators().members().nextElement();
			SessionHelper.manager.setAuthenticatedPrincipal(orgUser.getName());
			container = WTContainerHelper.service.create(container);
		} finally {
			// restore the user
			SessionHelper.manager.setPrincipal(cuser.getName());
		}
		return container;
	}

	/**
	 * Get a test project or create it if it does not exist.
	 *
	 * @return the test project
	 */
	public static Project2 getTestProject() throws Exception {
		Project2 project = (Project2) getContainerByPath(TEST_PROJECT_PATH);

		if (project == null) {
			OrgContainer org = getTestOrganization();
			project = Project2.newProject2();
			project.setContainer(org);
			project.setName(TEST_PROJECT_NAME);
			project.setDescription("Dawg Test Project");
			ContainerTemplate projTemplate = ContainerTemplateHelper.service
					.getContainerTemplate(WTContainerRef.newWTContainerRef(org), "General", Project2.class);
			project.setContainerTemplate(projTemplate);
			// Invitations are switched off before the project is created.
			project = (Project2) ContainerTeamHelper.setSendInvitations(project, false);
			project = (Project2) WTContainerHelper.service.create(project);
		}

		return project;
	}

	/**
	 * Get a test project or create it if it does not exist.
	 *
	 * @return the test project
	 */
	public static Project2 getTestProject2() throws Exception {
		// Uses a separate fixed path and name from getTestProject, giving tests a second
		// independent project.
		Project2 project = (Project2) getContainerByPath(TEST_PROJECT_PATH2);

		if (project == null) {
			OrgContainer org = getTestOrganization();
			project = Project2.newProject2();
			project.setContainer(org);
			project.setName(TEST_PROJECT_NAME2);
			project.setDescription("Dawg Test Project 2");
			ContainerTemplate projTemplate = ContainerTemplateHelper.service
					.getContainerTemplate(WTContainerRef.newWTContainerRef(org), "General", Project2.class);
			project.setContainerTemplate(projTemplate);
			project = (Project2) ContainerTeamHelper.setSendInvitations(project, false);
			project = (Project2) WTContainerHelper.service.create(project);
		}

		return project;
	}

	/**
	 * Gets a WTContainer using the hierarchical path provided.
	 * <p>
	 * Path format follows the WindchillPath foundation object. Examples are:
	 *
	 * <pre>
	 *      e.g. "/wt.inf.container.OrgContainer=MainOrg"  returns the main org
	 *   e.g. "/wt.inf.container.OrgContainer=MainOrg/wt.inf.library.WTLibrary=MainLib"  returns the main lib under the main org.
	 *   e.g. "/wt.inf.container.OrgContainer=MainOrg/wt.pdmlink.PDMLinkProduct=MainProduct"  returns the main product under the main org.
	 * </pre>
	 *
	 * @param windchillPath the path to the container to retrieve.
	 * @return null if the container is not matched or other errors occur.
	 */
	public static WTContainer getContainerByPath(String windchillPath) {
		try {
			WTContainer container = null;
			// Any failure, including a malformed path, is reported as null. Callers then treat the
			// container as missing and create it.
			WTContainerRef containerRef = WTContainerHelper.service.getByPath(windchillPath);

			if (containerRef != null) {
				container = (WTContainer) containerRef.getReferencedContainer();
			}

			return container;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Delete all parts within a container. If any checked out parts exist they will be undone and
	 * deleted. This will NOT delete the part master of the item used to create a WRS product.
	 *
	 * @param container the container to cleanse of parts.
	 */
	public static void deletePartsInContainer(WTContainer container) throws Exception {
		// query for checked out parts within the container
		QuerySpec qs = new QuerySpec();
		// false excludes subclasses. Only the classname and id are selected, which is enough to
		// fill a reference set.
		int classIndex = qs.appendClassList(WTPart.class, false);
		qs.appendSelect(new ClassAttribute(WTPart.class, "thePersistInfo.theObjectIdentifier.classname"),
				false);
		qs.appendSelect(new ClassAttribute(WTPart.class, "thePersistInfo.theObjectIdentifier.id"),
				false);

		// add predicate for container
		ObjectIdentifier containerOid = (ObjectIdentifier) PersistenceHelper.getObjectIdentifier(container);
		SearchCondition sc_containerOid = new SearchCondition(WTPart.class,
				"containerReference.key.id", "=", containerOid.getId());
		qs.appendWhere(sc_containerOid, new int[] { classIndex });

		// add predicate for checked out or working copies
		qs.appendAnd();
		// Selects working copies. They are undone first so no checkouts remain when the masters
		// are deleted below.
		SearchCondition sc_wipParts = WorkInProgressHelper.getSearchCondition_WRK(WTPart.class);
		qs.appendWhere(sc_wipParts, new int[] { classIndex });

		WTSet checkouts = (WTSet) PersistenceHelper.manager.find(qs, new WTHashSet());
		WTCollection checkedOutColl = new WTArrayList(500);
		int batchCount = 0;
		// Undo runs in batches of 500, and the !i.hasNext() test flushes the last partial batch.
		// For example, 1201 checkouts give batches of 500, 500 and 201. With no checkouts the body
		// never runs and nothing is undone.
		for (Iterator i = checkouts.referenceIterator(); i.hasNext();) {
			checkedOutColl.add(i.next());
			batchCount++;
			if (batchCount == 500 || !i.hasNext()) {
				WorkInProgressHelper.service.undoCheckouts(checkedOutColl);
				checkedOutColl = new WTArrayList(500);
				batchCount = 0;
			}
		}

		// get all non-checked out part masters within the container
		QuerySpec qs_masters = new QuerySpec();
		int classIndex_masters = qs_masters.appendClassList(WTPartMaster.class, false);
		qs_masters.appendSelect(
				new ClassAttribute(WTPartMaster.class, "thePersistInfo.theObjectIdentifier.classname"), false);
		qs_masters
				.appendSelect(new ClassAttribute(WTPartMaster.class, "thePersistInfo.theObjectIdentifier.id"), false);

		// add in container predicate
		SearchCondition sc_containerOid_part = new SearchCondition(WTPartMaster.class,
				"containerReference.key.id", "=", containerOid.getId());
		qs_masters.appendWhere(sc_containerOid_part, new int[] { classIndex_masters });

		// Should not delete the master used by PDMLinkProduct
		if (container instanceof PDMLinkProduct) {
			// The product's own master is excluded by id, so emptying the container leaves the
			// product's seed master in place.
			WTPartMaster usedByProdMaster = ((PDMLinkProduct) container).getProduct();
			qs_masters.appendAnd();
			SearchCondition noUsedByMasterCond = new SearchCondition(WTPartMaster.class,
					"thePersistInfo.theObjectIdentifier.id", "<>",
					usedByProdMaster.getPersistInfo().getObjectIdentifier().getId());
			qs_masters.appendWhere(noUsedByMasterCond, new int[] { classIndex_masters });
		}

		// delete masters
		WTHashSet searchRes = (WTHashSet) PersistenceHelper.manager.find(qs_masters, new WTHashSet());
		WTSet partMastersToDeleteSet = new WTHashSet(500);
		int masterCount = 0;
		// Same batching as above: masters are deleted 500 at a time, with the remainder deleted on
		// the last element.
		for (Iterator iter = searchRes.referenceIterator(); iter.hasNext();) {
			partMastersToDeleteSet.add(iter.next());
			masterCount++;
			if (masterCount == 500 || !iter.hasNext()) {
				PersistenceHelper.manager.delete(partMastersToDeleteSet);
				partMastersToDeleteSet = new WTHashSet(500);
				masterCount = 0;
			}
		}

	}

	/**
	 * This method will delete all latest Persistables in the specified Class whose attribute
	 * contains the passed in name.
	 *
	 * @param clazz    the class of the persistable records to delete.
	 * @param name     The name or partial name to use in the search criteria (matching is not case
	 *                 sensitive).
	 */
	public static void deletePersistables(Class clazz, String attribute, String name, boolean shouldUndoCheckouts)
			throws Exception {

		// Starts with the latest matches that are neither checked out nor working copies. With
		// matchSubTypes false, only instances of clazz itself are found.
		WTSet persistables = queryLikeObjects(clazz, attribute, name, true, WipStateOption.NotCheckedOut, false);

		Exception undoException = null;
		// Checked-out objects are undone only when asked and only when clazz is Workable.
		// Otherwise they are left out of the first query and survive the delete.
		if (shouldUndoCheckouts && Workable.class.isAssignableFrom(clazz)) {

			WTCollection checkedOutPersistables = queryLikeObjects(clazz, attribute, name, true,
					WipStateOption.CheckedOut, false);
			// The null and size checks keep undoCheckouts from being called with nothing to undo.
			if (checkedOutPersistables != null && checkedOutPersistables.size() > 0) {
				try {
					// connect the undone records so the same instances are then deleted
					persistables.connectAll(WorkInProgressHelper.service.undoCheckouts(checkedOutPersistables),
							true);
				} catch (Exception ex) {
					// If undoing the checkouts fails, delete anyway and throw the exception afterwards.
					undoException = ex;
				}
			}
		}

		// Runs even when undoing failed, so everything that was collected is still removed before
		// the deferred exception is thrown.
		PersistenceHelper.manager.delete(persistables);

		if (undoException != null) {
			// Rethrown only after the delete, so a failed undo still reaches the caller.
			throw undoException;
		}
	}

	/**
	 * All applies no checkout filter. CheckedOut matches objects that are checked out.
	 * NotCheckedOut excludes both checked-out originals and working copies.
	 */
	private enum WipStateOption {
		All, CheckedOut, NotCheckedOut;
	}

	/**
	 * This query or returns all Persistables in the specified Class that contain the passed in
	 * substring.
	 *
	 * @param clazz         is the class of the persistable records to query.
	 * @param name          is the name or partial name to use in the search criteria (matching is
	 *                      not case sensitive).
	 * @param latestOnly    set to true to match only latest iterations.
	 * @param wipStates     set to a WipStateOption for additional filtering.
	 * @param matchSubTypes set to true to include subtypes of clazz.
	 * @return The set of matching records.
	 */
	public static WTSet queryLikeObjects(Class clazz, String attribute, String name, boolean latestOnly,
			WipStateOption wipStates, boolean matchSubTypes) throws Exception {
		QuerySpec qs = getLikeObjectsQuerySpec(clazz, attribute, name, latestOnly, wipStates, matchSubTypes);
		// Results are gathered into a WTHashSet, so each object appears once.
		WTHashSet persistables = (WTHashSet) PersistenceHelper.manager.find(qs, new WTHashSet());

		// return an empty set instead of null
		if (persistables == null) {
			persistables = new WTHashSet();
		}

		return persistables;
	}

	public static QuerySpec getLikeObjectsQuerySpec(Class clazz, String attribute, String name,
			boolean latestOnly, WipStateOption wipStates, boolean matchSubTypes) throws Exception {
		QuerySpec qs = new QuerySpec();
		// Index of clazz in the FROM list; every predicate below is tied to it.
		int partClassIdx = qs.appendClassList(clazz, matchSubTypes);

		// The value is wrapped in % on both sides, so it matches anywhere, e.g. "abc" matches
		// "x_abc_1". The trailing false makes the comparison case insensitive.
		SearchCondition sc = new SearchCondition(clazz, attribute, "LIKE", "%" + name + "%", false);
		qs.appendWhere(sc, new int[] { partClassIdx });

		if (!matchSubTypes) {
			// select only the object identifiers when subtypes are not matched
			qs.appendSelect(
					new ClassAttribute(clazz, "thePersistInfo.theObjectIdentifier.classname"), false);
			qs.appendSelect(
					new ClassAttribute(clazz, "thePersistInfo.theObjectIdentifier.id"), false);
		}

		// Latest filtering applies only to Iterated classes. For other classes latestOnly is
		// ignored without notice.
		if (latestOnly) {
			if (Iterated.class.isAssignableFrom(clazz)) {
				qs.appendAnd();
				qs.appendWhere(VersionControlHelper.getSearchCondition(clazz, true),
						new int[] { partClassIdx });
			}
		}

		// Checkout filtering applies only to Workable classes. For other classes the option is
		// ignored without notice.
		if (wipStates != WipStateOption.All) {
			if (Workable.class.isAssignableFrom(clazz)) {
				// appendAnd is needed because the LIKE condition is already in the where clause.
				qs.appendAnd();
				if (wipStates == WipStateOption.CheckedOut) {
					qs.appendWhere(WorkInProgressHelper.getSearchCondition_CO(clazz),
							new int[] { partClassIdx });
				} else if (wipStates == WipStateOption.NotCheckedOut) {
					// NotCheckedOut is built as NOT (checked out OR working copy). This drops both
					// sides of every checkout and leaves only objects with no checkout
					// involvement.
					qs.appendNot();
					qs.appendOpenParen();
					qs.appendWhere(WorkInProgressHelper.getSearchCondition_CO(clazz),
							new int[] { partClassIdx });
					qs.appendOr();
					qs.appendWhere(WorkInProgressHelper.getSearchCondition_WRK(clazz),
							new int[] { partClassIdx });
					qs.appendCloseParen();
				}
			}
		}

		return qs;
	}

	public static AttributeOrgDefaultView createAttributeOrganizer(String caption, String description,
			String groupName) throws Exception {
		AbstractAttributeDefinizerView definizer = null;
		AttributeOrgDefaultView org = null;
		try {
			// null, "" and "Attribute Root" all mean a top-level organizer with no parent.
			if (groupName == null) {
				definizer = null;
			} else if (groupName.equals("") || groupName.equals("Attribute Root")) {
				definizer = null;
			} else {
				definizer = getAttributeDefinizer(groupName);
			}

			// This class AttributeOrgDefaultView stores information for an IBA attribute organizer.
			// The AttributeOrgDefaultView class is a View class.

			org = new AttributeOrgDefaultView(caption, caption, description, definizer);
			org = IBADefinitionHelper.service.createAttributeOrganizer(org);

		} catch (Exception e) {
			// Printed and rethrown, so callers still see the failure.
			e.printStackTrace();
			throw e;
		}
		return org;
	}

	public static AttributeDefDefaultView createAttributeDefinition(String logicalId, String description,
			String caption, String dataType, String quantityOfMeasure, String referenceClass, String groupName)
			throws Exception {
		AttributeDefDefaultView definition = null;

		try {
			AbstractAttributeDefinizerView definizer = getAttributeDefinizer(groupName);
			// An unknown group yields null without creating anything.
			if (definizer == null)
				return null;

			// Types are matched by prefix, e.g. "INTEGER" matches "INT" and "STRING" matches
			// "STR". An unmatched type returns null.
			if (dataType.startsWith("FLOAT")) {
				FloatDefView floatDef = new FloatDefView(logicalId, caption, description, definizer);
				floatDef.setLogicalIdentifier(logicalId);
				definition = IBADefinitionHelper.service.createAttributeDefinition(floatDef);
			} else if (dataType.startsWith("INT")) {
				IntegerDefView intDef = new IntegerDefView(logicalId, caption, description, definizer);
				intDef.setLogicalIdentifier(logicalId);
				definition = IBADefinitionHelper.service.createAttributeDefinition(intDef);
			} else if (dataType.startsWith("RATIO")) {
				RatioDefView ratioDef = new RatioDefView(logicalId, caption, description, definizer);
				ratioDef.setLogicalIdentifier(logicalId);
				definition = IBADefinitionHelper.service.createAttributeDefinition(ratioDef);
			} else if (dataType.startsWith("STR")) {
				StringDefView strDef = new StringDefView(logicalId, caption, description, definizer);
				strDef.setLogicalIdentifier(logicalId);
				definition = IBADefinitionHelper.service.createAttributeDefinition(strDef);
			} else if (dataType.startsWith("TIME")) {
				TimestampDefView timestampDef = new TimestampDefView(logicalId, caption, description,
						definizer);
				timestampDef.setLogicalIdentifier(logicalId);
				definition = IBADefinitionHelper.service.createAttributeDefinition(timestampDef);
			} else if (dataType.startsWith("BOOL")) {
				BooleanDefView booleanDef = new BooleanDefView(logicalId, caption, description,
						definizer);
				booleanDef.setLogicalIdentifier(logicalId);
				definition = IBADefinitionHelper.service.createAttributeDefinition(booleanDef);
			} else if (dataType.startsWith("URL")) {
				URLDefView urlDef = new URLDefView(logicalId, caption, description, definizer);
				urlDef.setLogicalIdentifier(logicalId);

				definition = IBADefinitionHelper.service.createAttributeDefinition(urlDef);
			} else if (dataType.startsWith("REF")) {
				// Only reference definitions use referenceClass.
				ReferenceDefView refDef = new ReferenceDefView(logicalId, caption, description, definizer,
						referenceClass);
				refDef.setLogicalIdentifier(logicalId);

				definition = IBADefinitionHelper.service.createAttributeDefinition(refDef);
			} else if (dataType.startsWith("UNIT")) {
				// Only unit definitions use quantityOfMeasure, which is looked up by name.
				QuantityOfMeasureDefaultView qom = UnitsHelper.service
						.getQuantityOfMeasureDefaultView(quantityOfMeasure);
				UnitDefView unitdef = new UnitDefView(logicalId, caption, description, definizer, qom);
				unitdef.setLogicalIdentifier(logicalId);

				definition = IBADefinitionHelper.service.createAttributeDefinition(unitdef);
			}

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}

		return definition;
	}

	private static AbstractAttributeDefinizerView getAttributeDefinizer(String groupName) throws Exception {
		// A static method is called by reflection, so the receiver passed to invoke is ignored.
		Class clazz = Class.forName("wt.iba.definition.DefinitionLoader");
		Method method = clazz.getDeclaredMethod("getAttributeDefinizer", new Class[] { String.class });
		return (AbstractAttributeDefinizerView) method.invoke(clazz, new Object[] { groupName });
	}

	public static WTTypeDefinition createType(String attrName, String parent, String icon, String description,
			String displayName, boolean instantiable, String[] attrArray1, String[] attrArray2)
			throws Exception {

		// The parent is found by exact name among latest iterations; the first match is used.
		TypeDefinitionNodeView nodeArray[] = findTypeNodeByName(parent, "=", true);

		if (nodeArray.length < 1) {
			System.out.println("typeNodeArrary.length < 1");
			// Returns null, after printing, when the parent, the default view or the created type
			// cannot be found.
			return null;
		}
		ObjectIdentifier objectIdentifier = nodeArray[0].getObjectID();

		TypeDefinitionNodeView newNodeView = new TypeDefinitionNodeView();
		newNodeView.setParentID(objectIdentifier);
		newNodeView.setName(attrName);
		newNodeView.setDescription(description);
		newNodeView.setIcon(icon);
		newNodeView.setDisplayName(displayName);
		newNodeView.setHierarchyDisplayName(displayName);
		newNodeView.setInstantiable(instantiable);

		TypeDefinitionNodeView createdNodeView = TypeAdminHelper.service.createTypeNode(newNodeView,
				WTContext.getContext().getLocale());

		if (TypeAdminHelper.service.getTypeDefDefaultView(createdNodeView,
				WTContext.getContext().getLocale()) == null) {
			System.out.println("defaultView==null, returning point a");
			return null;
		}

		TypeDefinitionNodeView refreshedTypeNode = TypeAdminHelper.service
				.refreshTypeNode(createdNodeView, WTContext.getContext().getLocale());
		// The new node is refreshed and then checked in before the lookup below.
		TypeAdminHelper.service.checkinTypeNode(refreshedTypeNode, WTContext.getContext().getLocale());

		// LIKE with a leading % matches any type whose name ends with "." and attrName, the name of
		// the new type within its domain; the first latest match is returned.
		WTTypeDefinition typeArray[] = findTypeByName("." + attrName, "LIKE", true);

		if (typeArray.length == 0) {
			System.out.println("typeArray.length==0, returning null");
			return null;
		}

		return typeArray[0];
	}

	public static TypeDefinitionNodeView[] findTypeNodeByName(String name, String comparitor,
			boolean onlyLatestIteration) throws Exception {
		try {
			Vector<TypeDefinitionNodeView> nodeViews = new Vector<>();
			QuerySpec qSpec = new QuerySpec(WTTypeDefinition.class);
			SearchCondition sc = new SearchCondition(WTTypeDefinition.class, "name", comparitor, name, false);
			int[] indexArray = { 0, 1 };

			qSpec.appendWhere(sc, indexArray);

			QueryResult results = PersistenceHelper.manager.find(qSpec);
			while (results.hasMoreElements()) {

				WTTypeDefinition type = (WTTypeDefinition) results.nextElement();

				// With onlyLatestIteration, older iterations are skipped.
				if (onlyLatestIteration) {
					if (type.isLatestIteration()) {
						nodeViews.addElement(
								TypeDefinitionObjectsFactory.newTypeDefinitionNodeView(type));
					}
				} else {
					nodeViews.addElement(TypeDefinitionObjectsFactory.newTypeDefinitionNodeView(type));
				}
			}

			TypeDefinitionNodeView nodeArray[] = new TypeDefinitionNodeView[nodeViews.size()];
			nodeViews.copyInto(nodeArray);
			return nodeArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static WTTypeDefinition[] findTypeByName(String sName, String comparator) throws Exception {
		return findTypeByName(sName, comparator, true);
	}

	public static WTTypeDefinition[] findTypeByName(String sName, String comparitor, boolean onlyLatest)
			throws Exception {
		try {
			Vector<WTTypeDefinition> typesFound = new Vector<>();

			QuerySpec qSpec = new QuerySpec();
			int[] indexArray = { 0 };

			// true includes subtypes, so results come back as Object[] rows and are read at index
			// 0.
			int index = qSpec.appendClassList(WTTypeDefinition.class, true);
			SearchCondition sc = new SearchCondition(WTTypeDefinition.class, "name", comparitor, "%" + sName,
					false);
			qSpec.appendWhere(sc, index);

			QueryResult results = PersistenceHelper.manager.find(qSpec);
			while (results.hasMoreElements()) {

				Object[] array = (Object[]) results.nextElement();
				WTTypeDefinition type = (WTTypeDefinition) array[indexArray[0]];

				if (onlyLatest) {
					if (type.isLatestIteration()) {
						typesFound.addElement(type);
					}
				} else {
					typesFound.addElement(type);
				}
			}

			WTTypeDefinition typeArray[] = new WTTypeDefinition[typesFound.size()];
			typesFound.copyInto(typeArray);
			return typeArray;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	public static TypeInstance save(Persistable persistable, Map parsedMap, Locale locale) throws Exception {
		// The identifier is fetched through ServerProxy, so this also works when called from a
		// client.
		TypeInstanceIdentifier instanceIdentifier = (TypeInstanceIdentifier) ServerProxy.invoke(
				"getTypeInstanceIdentifier", "com.lorlevik.core.meta.server.TypeIdentifierUtility", null,
				new Class[] { Object.class }, new Object[] { persistable });
		return save(instanceIdentifier, parsedMap, locale);
	}

	/**
	 * Save & returns the TypeInstance object for the given TypeInstanceIdentifier and the map
	 *
	 * @param instanceIdentifier An object implmenting the TypeInstanceIdentifier.
	 * @param parsedMap A map containing the attribute names/values to be set.
	 * @param locale The locale specifying the language to use.
	 * @return The TypeInstance for the specifed type instance and attribute values.
	 */
	public static TypeInstance save(TypeInstanceIdentifier instanceIdentifier, Map parsedMap, Locale locale)
			throws Exception {
		TypeInstance typeInstance = toTypeInstance(instanceIdentifier, parsedMap, locale);
		return save(typeInstance);
	}

	/**
	 * Save and returns the given TypeInstance object.
	 *
	 * @param instance The TypeInstance to store.
	 * @return The stored TypeInstance.
	 */
	public static TypeInstance save(TypeInstance instance) throws Exception {
		return CommandHelper.save(instance);
	}

	/**
	 * Returns the TypeInstance object for the given TypeInstanceIdentifier and the map
	 *
	 * @param instanceIdentifier An object implementing the TypeInstanceIdentifier.
	 * @param parsedMap A map containing the attribute names/values to be set.
	 * @param locale The local specifying the language
	 * @return The TypeInstance for the specified type instance and attribute values.
	 */
	public static TypeInstance toTypeInstance(TypeInstanceIdentifier instanceIdentifier, Map parsedMap,
			Locale locale) throws Exception {
		TypeIdentifier typeIdentifier = (TypeIdentifier) instanceIdentifier.getDefinitionIdentifier();

		// Keys are walked once and stored with their identifiers at the same index. This keeps
		// both arrays aligned for the value loop below.
		Set parsedMapKeys = parsedMap.keySet();
		AttributeTypeIdentifier[] attributeTypeIdentifiers = new AttributeTypeIdentifier[parsedMapKeys.size()];
		String[] keysArray = new String[parsedMapKeys.size()];
		int count = 0;
		for (Iterator iterator = parsedMapKeys.iterator(); iterator.hasNext();) {
			keysArray[count] = (String) iterator.next();
			// Each key is resolved as a logical attribute name against the instance's type.
			attributeTypeIdentifiers[count] = (AttributeTypeIdentifier) IDENTIFIER_FACTORY
					.get(keysArray[count], typeIdentifier);
			count++;
		}

		OperationIdentifier operationIdentifier = null;
		// Persisted instances get an update operation and new ones a create operation.
		if (WCTypeInstanceIdentifierHelper.isPersisted(instanceIdentifier))
			operationIdentifier = new UpdateOperationIdentifier();
		else
			operationIdentifier = new CreateOperationIdentifier();
		TypeInstance typeInstance = CommandHelper.prepare(instanceIdentifier, attributeTypeIdentifiers,
				operationIdentifier, locale, true, true);
		for (int i = 0; i < keysArray.length; i++) {
			Object value = parsedMap.get(keysArray[i]);
			// String values are converted to the attribute's declared data type using the locale,
			// e.g. "3" for an integer attribute. They stay strings when the type is String or
			// unknown.
			if (value instanceof String) {
				String dataType = typeInstance.getAttributeTypeSummary(attributeTypeIdentifiers[i])
						.getDataType();
				if (dataType != null && !dataType.equals(String.class.getName()))
					value = DataTypesExternalizer.fromString((String) value, dataType, locale);
			}
			AttributeIdentifier attributeIdentifier;
			// Association attributes take the value as the target's TypeInstanceIdentifier; any
			// other value fails the cast.
			if (attributeTypeIdentifiers[i] instanceof AssociationTypeIdentifier) {
				attributeIdentifier = TypeInstanceHelper.acquireAssociationIdentifier(typeInstance,
						(AssociationTypeIdentifier) attributeTypeIdentifiers[i],
						(TypeInstanceIdentifier) value);
			} else {
				attributeIdentifier = TypeInstanceHelper.acquireSingleAttributeIdentifier(typeInstance,
						attributeTypeIdentifiers[i]);
			}
			typeInstance.put(attributeIdentifier, value);
		}

		return typeInstance;
	}

	/**
	 * Returns the TypeIdentifier, given an object or a fully stringified attribute name. The
	 * attribute name is expected to contain a versionless path.
	 *
	 * @param object An instance, which implements the Typed interface, or an object implementing the
	 *               Persistable interface with a fully stringified attribute name.
	 * @return The TypeIndentifier for either the object or the value of the fully stringified
	 *         attribute name.
	 */
	public static TypeIdentifier getTypeIdentifier(Object object) throws Exception {
		// Surrogates, typed objects and type references are first reduced to a type name. For a
		// positive branch id, "|branchId" is appended, e.g. "wt.part.WTPart|42". A zero or
		// negative id leaves the plain class name.
		if (object instanceof AccessControlSurrogate) {
			AccessControlSurrogate acs = (AccessControlSurrogate) object;
			TypeDefinitionReference tr = acs.getTypeDefinitionReference();
			object = acs.getTargetClassName();
			if (tr != null) {
				TypeDefinitionForeignKey tfk = (TypeDefinitionForeignKey) tr.getKey();
				if (tfk != null) {
					long branchId = tfk.getBranchId();
					if (branchId > 0l) {
						object = new String(object + "|" + tfk.getBranchId());
					}
				}
			}
		} else if (object instanceof Typed) {
			Typed typedObj = (Typed) object;
			TypeDefinitionReference tr = typedObj.getTypeDefinitionReference();
			object = object.getClass().getName();
			if (tr != null) {
				TypeDefinitionForeignKey tfk = (TypeDefinitionForeignKey) tr.getKey();
				if (tfk != null) {
					long branchId = tfk.getBranchId();
					if (branchId > 0l) {
						object = new String(object + "|" + tfk.getBranchId());
					}
				}
			}
		} else if (object instanceof TypeDefinitionReference) {
			TypeDefinitionReference tr = (TypeDefinitionReference) object;
			TypeDefinitionForeignKey tfk = (TypeDefinitionForeignKey) tr.getKey();
			// A bare type reference starts from the Typed interface name rather than a concrete
			// class.
			object = Typed.class.getName();
			if (tfk != null) {
				long branchId = tfk.getBranchId();
				if (branchId > 0l) {
					object = new String(object + "|" + tfk.getBranchId());
				}
			}
		}

		// Strings, including those built above, are resolved by
		// getTypeIdentifierFromPersistedType. Any failure is printed and yields null.
		if (object instanceof String) {
			String fullName = (String) object;
			try {
				return getTypeIdentifierFromPersistedType(fullName, true);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		} else if (object instanceof ObjectReference) {
			ObjectReference obj = (ObjectReference) object;
			return (TypeIdentifier) new WCTypeIdentifier(obj.getObjectId().getClassname()).intern();
		} else {
			return (TypeIdentifier) new WCTypeIdentifier(object.getClass().getName()).intern();
		}
	}

	/**
	 * Returns the TypeIdentifier, given a fully stringified attribute name. The attribute name is
	 * expected to contain a versionless path.
	 *
	 * @param value the fully stringified attribute name.
	 * @param latest True if the latest iteration of the type definition should be returned.
	 * @return The TypeIndentifier for the value of the fully stringified, versionless attribute
	 *         name.
	 */
	public static TypeIdentifier getTypeIdentifierFromPersistedType(String value, boolean latest)
			throws Exception {
		if (value == null) {
			return null;
		} else if (value.indexOf("|") < 0) {
			return (TypeIdentifier) new WCTypeIdentifier(value).intern();
		}
		TypeIdentifier typeId = null;
		TypeDefinitionCacheFactoryInterface tdc = null;
		try {
			// The cache factory is loaded by name, so this branch works only where that server
			// class can be loaded. Any failure is printed and null is returned.
			tdc = (com.lorlevik.core.meta.type.mgmt.server.TypeDefinitionCacheFactoryInterface) Class
					.forName("com.lorlevik.core.meta.type.mgmt.server.impl.TypeDefinitionCacheFactory")
					.newInstance();
			typeId = tdc.getTypeDefinitionCache().getTypeIdentifierFromPersistedType(value, latest);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return typeId;
	}

	/**
	 * Get the TypeInstanceIdentifier for an object.
	 *
	 * @param object The object for which to retrieved the TypeInstanceIdnetifier
	 * @return The TypeInstanceIdentifier for the object
	 */
	public static TypeInstanceIdentifier getTypeInstanceIdentifier(Persistable object) throws Exception {
		// Goes through ServerProxy, so the lookup runs on the method server even from a client.
		return (TypeInstanceIdentifier) ServerProxy.invoke("getTypeInstanceIdentifier",
				"com.lorlevik.core.meta.server.TypeIdentifierUtility", null, new Class[] { Object.class },
				new Object[] { object });
	}

	/**
	 * ServerProxy - invoke methods on the server from the client
	 *
	 */
	public static final class ServerProxy implements RemoteAccess, Serializable {
		public static Object invoke(String methodToExecute, String className, Object object,
				Class[] paramClasses, Object[] params) throws Exception {
			Object result = null;
			// On the method server the call is made directly by reflection. A null target means a
			// static method looked up by class name; otherwise the target's own class is searched.
			// getMethod sees public methods only, so the method named must be public.
			if (RemoteMethodServer.ServerFlag) {
				Class c;
				if (object == null)
					c = Class.forName(className);
				else
					c = object.getClass();
				Method m = c.getMethod(methodToExecute, paramClasses);
				result = m.invoke(object, params);
			} else {
				// From a client, the same five arguments are shipped to this very invoke method on
				// the server. These parameter types must match its signature exactly, or the
				// remote dispatch fails at run time.
				Class[] remoteParamTypes = { String.class, String.class, Object.class, Class[].class,
						Object[].class };
				Object[] remoteArgs = { methodToExecute, className, object, paramClasses, params };
				RemoteMethodServer server = RemoteMethodServer.getDefault();
				// PROXY_CLASSNAME names ServerProxy itself, so the remote call lands in the server
				// branch above and the reflective call runs there.
				result = server.invoke("invoke", PROXY_CLASSNAME, null, remoteParamTypes, remoteArgs);
			}
			return result;
		}

	}

	/**
	 * Performs a simple query of a relationship class using an EXISTS subquery.
	 *
	 * @param roleA An object performing the role of RoleA in the relationship.
	 * @param roleB An object performing the role of RoleB in the relationship.
	 * @param cls The class of the relationship type to query for.
	 * @return The search results. The number of rows is non-zero if the roleA and roleB have a
	 *         relationship.
	 */
	public static QueryResult exists(Persistable roleA, Persistable roleB, java.lang.Class cls)
			throws Exception {
		// The method and class names are resolved by reflection, so renaming query or moving this
		// class breaks this call at run time, not at compile time. The three parameter types must
		// match the signature of query.
		return (QueryResult) ServerProxy.invoke("query", "wt.vc.VCTestHelper", null,
				new Class[] { Persistable.class, Persistable.class, java.lang.Class.class },
				new Object[] { roleA, roleB, cls });
	}

	/**
	 * Performs a simple query of a relationship class using an EXISTS subquery.
	 *
	 * @param roleA An object performing the role of RoleA in the relationship.
	 * @param roleB An object performing the role of RoleB in the relationship.
	 * @param cls The class of the relationship type to query for.
	 * @return The search results. The number of rows is non-zero if the roleA and roleB have a
	 *         relationship.
	 */
	public static QueryResult query(Persistable roleA, Persistable roleB, java.lang.Class cls)
			throws Exception {
		QuerySpec qs = new wt.query.QuerySpec();

		// build the "top-level" predicate
		qs.setAdvancedQueryEnabled(true);
		// Only existence matters. The outer query selects a constant TRUE, so a row comes back
		// when the subquery matches and none otherwise.
		qs.appendSelect(new ConstantExpression(Boolean.TRUE), false); // force search for
		// non-null

		// use the EXISTS operator with the subquery
		int suppressIndex = qs.appendFrom(new NullTableExpression());
		qs.setSelect(suppressIndex, false);

		QuerySpec qa = new wt.query.QuerySpec();
		// The subquery reads the relationship table for cls with whole-object selection turned
		// off, so only the id column below is selected.
		int index0 = qa.appendFrom(new ClassViewExpression(cls));
		qa.setSelect(index0, false);

		qa.appendSelect(new ClassAttribute(cls, "thePersistInfo.theObjectIdentifier.id"), index0,
				false);
		// Both role ids must match on the same link row, and each argument is tied to its own role
		// column. Swapping roleA and roleB tests the link in the other direction.
		SearchCondition sc1 = new SearchCondition(cls,
				"roleAObjectRef.key.id", "=",
				PersistenceHelper.getObjectIdentifier(roleA).getId());
		qa.appendSearchCondition(sc1);
		qa.appendAnd();
		SearchCondition sc2 = new SearchCondition(cls,
				"roleBObjectRef.key.id", "=",
				PersistenceHelper.getObjectIdentifier(roleB).getId());
		qa.appendSearchCondition(sc2);

		// complete the "top-level predicate
		qs.appendWhere(new ExistsExpression(qa));

		return PersistenceServerHelper.manager.query(qs);
	}

	/**
	 * This method can be used to enable/disable non-latest checkout
	 *
	 * @param status enabled or disabled
	 */
	public static void setNonLatestCheckoutEnabledPref(String status) throws Exception {
		// Takes a String, unlike the non-latest revise preference, which takes a Boolean.
		PreferenceHelper.service.setValue(NON_LATEST_CHECKOUT_PREF, status, false);
	}

	/**
	 * This method returns the value of non-latest checkout ie enabled/disabled
	 *
	 * @return an object holding the value of the preference
	 */
	public static String getNonLatestCheckoutPrefValue() throws Exception {
		return (String) PreferenceHelper.service.getValue(WTContainerHelper.service.getExchangeRef(),
				NON_LATEST_CHECKOUT_PREF, "WINDCHILL", null);
	}
	
	/**
	 * Deletes the files in the logs directory that match the given pattern (case-insensitive).
	 * @param searchStr The file pattern
	 */
	public static void deleteCleanserUndoFiles(String searchStr) throws IOException{
		PrintHelper.print("Deleting files: " + searchStr);
		WTProperties props=WTProperties.getLocalProperties();
		String logDir=props.getProperty("wt.logs.dir");
		String fs=props.getProperty("dir.sep");
		// The logs directory plus a separator, so the scanner's relative names can be appended
		// directly.
		String fullPath=logDir+fs;
		DirectoryScanner scanner = new DirectoryScanner();
		// searchStr is an Ant include pattern relative to the logs directory, e.g. "*.xml". Only
		// patterns containing "**" reach subdirectories.
		scanner.setIncludes(new String[] { searchStr});
		scanner.setBasedir(new File(fullPath));
		scanner.setCaseSensitive(false);
		scanner.scan();
		String[] files = scanner.getIncludedFiles();
		for (String s : files) {
			new File(fullPath + s).delete();
		}
	}
}
