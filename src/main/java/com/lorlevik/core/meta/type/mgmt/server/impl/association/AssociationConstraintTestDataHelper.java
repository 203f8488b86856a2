/*
 * Creates, finds and replaces test data for association constraint tests on a server that holds
 * typed parts and documents. Setup loads a test organization container and test types from data
 * files under LOAD_FILE_LOCATION, and caches the container in a static field that later part,
 * document and child-type lookups use as their context. Type names become type identifiers,
 * sometimes with a "WCTYPE|" prefix, and are passed to the constraint item factory, whose saved
 * item is returned. Type definition lookups run directly inside the method server and otherwise
 * call themselves remotely through RemoteMethodServer, which is why the class implements
 * RemoteAccess.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl.association;

import com.lorlevik.core.meta.common.IdentifierFactory;
import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.impl.TypeIdentifierUtilityHelper;
import com.lorlevik.core.meta.type.mgmt.server.TypeDefinition;
import com.lorlevik.core.meta.type.mgmt.server.impl.TypeDomainHelper;
import com.lorlevik.core.meta.type.mgmt.server.impl.service.WTTypeManagementDBService;
import com.lorlevik.test.util.LoadDataHelper;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.part.WTPart;
import wt.pom.PersistenceException;
import wt.pom.UniquenessException;
import wt.query.ClassAttribute;
import wt.query.ConstantExpression;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.representation.RepresentationHelper;
import wt.services.applicationcontext.implementation.DefaultServiceProvider;
import wt.session.SessionHelper;
import wt.type.TypeDefinitionReference;
import wt.type.TypedUtility;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.wip.CheckoutLink;
import wt.vc.wip.WorkInProgressException;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class AssociationConstraintTestDataHelper implements RemoteAccess {

	/**
	 * Set only by loadTestOrganization, which looks the container up again after loading it. getChildren, createNewDocument and the three-argument
	 * createNewPart read it, so the setup methods must run before them.
	 */
	private static OrgContainer orgContainer;

	/**
	 * TYPE_FILENAME is loaded by loadTestTypes, CONSTRAINT_FILENAME by
	 * loadTestAssociationConstraints, and ORGANIZATION_FILENAME only when the container lookup
	 * finds nothing.
	 */
	private static final String TYPE_FILENAME = "AssociationConstraintTypeTestData.xml";
	private static final String CONSTRAINT_FILENAME = "AssociationConstraintTestData.xml";
	private static final String ORGANIZATION_FILENAME = "TestOrganization.xml";
	/**
	 * Used as the last path segment in getOrgContainer, giving the path
	 * "/wt.inf.container.OrgContainer=Test Organization".
	 */
	private static final String ORG_CONTAINER_NAME = "Test Organization";
	/**
	 * Dotted names are class-level types; the plain names are soft type names that
	 * constructSoftTypeIdentifierString can join to a parent and the exchange domain.
	 */
	public static final String WTPARTUSAGELINK_STRING = "wt.part.WTPartUsageLink";
	public static final String TESTPARTUSAGELINK_STRING = "TestPartUsageLink";
	public static final String TESTPARTUSAGELINK1_STRING = "TestPartUsageLink1";
	public static final String TESTPARTUSAGELINK2_STRING = "TestPartUsageLink2";
	public static final String TESTPARTUSAGELINK22_STRING = "TestPartUsageLink22";

	public static final String WTPART_STRING = "wt.part.WTPart";
	public static final String TESTPART_STRING = "TestPart";
	public static final String ELECTRICALPART_STRING = "ElectricalPart";
	public static final String ELECTRICALPART1_STRING = "ElectricalPart1";
	public static final String ELECTRICALPART11_STRING = "ElectricalPart11";
	public static final String ELECTRICALPART2_STRING = "ElectricalPart2";
	public static final String ELECTRICALPART22_STRING = "ElectricalPart22";

	public static final String MECHANICALPART_STRING = "MechanicalPart";
	public static final String MECHANICALPART1_STRING = "MechanicalPart1";
	public static final String MECHANICALPART11_STRING = "MechanicalPart11";
	public static final String MECHANICALPART2_STRING = "MechanicalPart2";
	public static final String MECHANICALPART22_STRING = "MechanicalPart22";

	public static final String TESTINSTANTIABLEPART_STRING = "TestInstantiablePart";
	public static final String TESTNOTINSTANTIABLEPART_STRING = "TestNotInstantiablePart";

	public static final String STANDARDDOCUMENT_STRING = "wt.doc.WTDocument";
	public static final String AGENDADOCUMENT_STRING = "Agenda";

	public static final String MY_CONFIGURABLEREFERENCELINK = "MyConfigurableReferenceLink";
	public static final String MY_OTHERCONFIGURABLEREFERENCELINK = "MyOtherConfigurableReferenceLink";

	/**
	 * Groups six of the soft type names above: the test part, the test usage link, the
	 * instantiable and not-instantiable parts, and both configurable reference links.
	 */
	public static final String[] PARENT_TYPES_LOADED = { TESTPART_STRING, TESTPARTUSAGELINK_STRING,
			TESTINSTANTIABLEPART_STRING, TESTNOTINSTANTIABLEPART_STRING, MY_CONFIGURABLEREFERENCELINK,
			MY_OTHERCONFIGURABLEREFERENCELINK };

	/**
	 * Resolved once, when the class loads, from the service provider under the "logical" selector;
	 * both name-based identifier lookups go through it.
	 */
	private static final IdentifierFactory IDENTIFIER_FACTORY = (IdentifierFactory) DefaultServiceProvider
			.getService(IdentifierFactory.class, "logical");

	/**
	 * Prefixed to each load file name by plain concatenation, so the trailing slash is what
	 * separates folder and file.
	 */
	private static String LOAD_FILE_LOCATION = "AssociationConstraintTestData/";

	/**
	 * Runs the organization load before the type load, so orgContainer is set before any type data
	 * is loaded; both get a null properties table.
	 */
	public static void setupTestOrganziationAndTypesData() throws Exception {
		loadTestOrganization(null);
		loadTestTypes(null);
	}

	/**
	 * Looks the container up first and loads the organization file only when it is absent, so
	 * repeated setup runs do not reload it; the second lookup sets orgContainer after a load.
	 */
	public static void loadTestOrganization(Hashtable<String, String> properties) throws Exception {
		orgContainer = getOrgContainer(ORG_CONTAINER_NAME);
		if (orgContainer == null) {
			LoadDataHelper.loadFile(LOAD_FILE_LOCATION + ORGANIZATION_FILENAME);
			orgContainer = getOrgContainer(ORG_CONTAINER_NAME);
		}
	}

	/**
	 * Loads the type file on every call, with no check for types that are already loaded.
	 */
	public static void loadTestTypes(Hashtable<String, String> properties) throws Exception {
		System.out.println("***************************************************************");
		System.out.println("\nLoading Test Types.....");
		LoadDataHelper.loadFile(LOAD_FILE_LOCATION + TYPE_FILENAME);
	}

	/**
	 * Loads the constraint file on every call; setupTestOrganziationAndTypesData does not call it,
	 * so tests that need constraints must call it themselves.
	 */
	public static void loadTestAssociationConstraints(Hashtable<String, String> properties) throws Exception {
		System.out.println("***************************************************************");
		System.out.println("\nLoading Test Association Constraints.....");
		LoadDataHelper.loadFile(LOAD_FILE_LOCATION + CONSTRAINT_FILENAME);
	}

	/**
	 * Returns null both when the path yields no reference and when the lookup throws WTException,
	 * so a null result does not tell the two apart.
	 */
	public static OrgContainer getOrgContainer(String organization) throws Exception {
		OrgContainer orgContainer = null;
		String path;
		WTContainerRef ref;
		try {
			path = "/wt.inf.container.OrgContainer=" + organization;
			ref = WTContainerHelper.service.getByPath(path);
			if (ref != null) {
				orgContainer = (OrgContainer) ref.getObject();
			}

		} catch (WTException wte) {
		}
		return orgContainer;
	}

	/**
	 * Delegates to the utility helper service to get the identifier of the persisted object's own
	 * type.
	 */
	public static TypeIdentifier getTypeIdentifier(Persistable persis) throws Exception {
		return (TypeIdentifier) com.lorlevik.core.meta.common.impl.TypeIdentifierUtilityHelper.service
				.getTypeIdentifier(persis);
	}

	/**
	 * Adds the "WCTYPE|" prefix only to names that contain '|' and lack it:
	 * "wt.part.WTPart|d.TestPart" becomes "WCTYPE|wt.part.WTPart|d.TestPart", while a plain
	 * "wt.part.WTPart" passes unchanged.
	 */
	public static TypeIdentifier getTypeIdentifier(String typeName) throws WTException {
		if (typeName.indexOf("|") != -1 && !typeName.startsWith("WCTYPE|")) {
			typeName = "WCTYPE|" + typeName;
		}
		return (TypeIdentifier) IDENTIFIER_FACTORY.get(typeName);
	}

	/**
	 * Joins the parts as parent|domain.type: parent "wt.part.WTPart", type "TestPart" and domain d
	 * give "wt.part.WTPart|d.TestPart". A null parent or type throws instead of returning null.
	 */
	public static String constructSoftTypeIdentifierString(String type, String parent) throws Exception {
		String returnStr = null;
		String domain = TypeDomainHelper.getExchangeDomain();
		if (parent != null && type != null) {
			returnStr = parent + "|" + domain + "." + type;
		} else {
			throw new Exception("Could not create the soft type identifier string value for Parent : " + parent
					+ " type : " + type);
		}
		return returnStr;
	}

	/**
	 * Normalizes the type name with the same prefix rule as getTypeIdentifier(String), then
	 * creates and saves a constraint item for it between the given link and host types.
	 */
	public static DefaultAssociationConstraintItem createNewAssociationConstraint(String type,
			TypeIdentifier parentLink, TypeIdentifier linkAffhost) throws WTPropertyVetoException, WTException {

		if (type.indexOf("|") != -1 && !type.startsWith("WCTYPE|")) {
			type = "WCTYPE|" + type;
		}

		TypeIdentifier typeIden = (TypeIdentifier) IDENTIFIER_FACTORY.get(type);

		return createDefaultAssociationConstraintItem(parentLink, typeIden, linkAffhost);
	}

	/**
	 * Passes the type first and the link second, which is the factory's argument order rather than
	 * this method's. A UniquenessException yields null instead of the existing item, so a caller
	 * sees a duplicate only as a null result.
	 */
	public static DefaultAssociationConstraintItem createDefaultAssociationConstraintItem(TypeIdentifier parentLink,
			TypeIdentifier idenForType, TypeIdentifier linkAffhost) throws WTException, WTPropertyVetoException {
		DefaultAssociationConstraintItem c = null;
		c = DefaultAssociationConstraintItem.newDefaultAssociationConstraintItem(idenForType, parentLink, linkAffhost);
		try {
			c = (DefaultAssociationConstraintItem) PersistenceHelper.manager.save(c);
		} catch (UniquenessException ue) {
			c = null;// If it is already present then no need to create again
		}
		return c;
	}

	/**
	 * Gets the children of the specified where the actual DB Values of the
	 * child type identifiers are used for the matching.
	 * 
	 * @throws Exception
	 */
	public static List<TypeIdentifier> getChildren(String type, boolean onlyInstantiable) throws Exception {
		// Unlike getTypeIdentifier(String), this adds the prefix to every name, including plain
		// class names such as "wt.part.WTPart".
		if (!type.startsWith("WCTYPE|")) {
			type = "WCTYPE|" + type;
		}
		// Both branches drop any descendant whose type name starts with this prefix; the parent
		// itself is never checked against it.
		String TYPE_PREFIX_TOMATCH = "com.lorlevik.windchill.mpml";
		TypeIdentifier parent = AssociationConstraintHelper.getTypeIdentifier(type);
		TypeIdentifier[] childrenArray = AssociationConstraintHelper.getDescendents(parent, orgContainer);

		List<TypeIdentifier> list = new ArrayList<TypeIdentifier>();
		// With onlyInstantiable, the parent and each kept child must also be instantiable.
		// Otherwise the parent always comes first, followed by the descendants that pass the
		// prefix filter, in array order.
		if (onlyInstantiable) {
			if (isInstantiable(parent)) {
				list.add(parent);// Add parent if instantiable
			}
			for (TypeIdentifier child : childrenArray) {
				if (isInstantiable(child) && !child.getTypename().startsWith(TYPE_PREFIX_TOMATCH)) {
					list.add(child);
				}
			}
		} else {
			list.add(parent);
			for (int i = 0; i < childrenArray.length; i++) {
				if (!childrenArray[i].getTypename().startsWith(TYPE_PREFIX_TOMATCH)) {
					list.add(childrenArray[i]);
				}
			}
		}
		return list;
	}

	public static boolean isInstantiable(TypeIdentifier typeIden) throws WTException {
		return AssociationConstraintHelper.isTypeInstantiable(typeIden);
	}

	/**
	 * Gets the TypeDefinitionReference of Type
	 * 
	 * @throws Exception
	 */
	public static TypeDefinitionReference getTypeDefinitionReference(String TypeName) throws Exception {
		TypeDefinitionReference typeDefRef = null;
		// ServerFlag is true inside the method server, where the reference is read directly. A
		// client instead asks the server to run this same method by name, and that call comes back
		// here with ServerFlag true.
		if (RemoteMethodServer.ServerFlag) {
			typeDefRef = TypedUtility.getTypeDefinitionReference(TypeName);
		} else {
			try {
				typeDefRef = (TypeDefinitionReference) RemoteMethodServer.getDefault().invoke("getTypeDefinitionReference",
						AssociationConstraintTestDataHelper.class.getName(), null, new Class[] { String.class },
						new Object[] { TypeName });
			} catch (RemoteException e) {
				// Both remote failure kinds are wrapped in WTException, so callers handle a single
				// exception type.
				throw new WTException(e);
			} catch (InvocationTargetException e) {
				throw new WTException(e);
			}
		}
		return typeDefRef;
	}

	public static TypeDefinition getTypeDefinition(String TypeName) throws Exception {
		TypeDefinitionReference typeDefRef = getTypeDefinitionReference(TypeName);
		if (RemoteMethodServer.ServerFlag) {
			WTTypeManagementDBService service = new WTTypeManagementDBService();
			// On the server the definition is reread from the database using the branch id in the
			// reference's key.
			return service.refreshOriginalTypeDefinition(typeDefRef.getKey().getBranchId());
		}
		try {
			// On a client the whole method is run again on the server, which then takes the branch
			// above.
			return (TypeDefinition) RemoteMethodServer.getDefault().invoke("getTypeDefinition",
					AssociationConstraintTestDataHelper.class.getName(), null, new Class[] { String.class },
					new Object[] { TypeName });
		} catch (RemoteException e) {
			throw new WTException(e);
		} catch (InvocationTargetException e) {
			throw new WTException(e);
		}
	}

	/**
	 * Replaces any part with the same number: a found part is first taken out of check-out and
	 * then deleted, so the stored part is a new one in orgCont. With a null wctype the new part
	 * keeps the default WTPart type.
	 */
	public static WTPart createNewPart(String name, String number, String wctype, WTContainer orgCont)
			throws WTException, Exception {
		WTPart part = findPart(number);
		if (part != null) {
			// delete the existing part
			if (WorkInProgressHelper.isCheckedOut(part)) {
				// Undoing the check-out first means the object deleted next is the original
				// returned by doUndoCheckoutPart, not a working copy.
				part = AssociationConstraintTestDataHelper.doUndoCheckoutPart(part);
			}
			System.out.println("deleting " + part.getIdentity());
			PersistenceHelper.manager.delete(part);
			part = null;
		}
		if (part == null) {
			part = WTPart.newWTPart(number, name);
			// The container and, when given, the type reference are both set before the first
			// store, so the part is persisted with them.
			part.setContainer(orgCont);
			if (wctype != null) {
				part.setTypeDefinitionReference(
						AssociationConstraintTestDataHelper.getTypeDefinitionReference(wctype));
			}
			part = (WTPart) PersistenceHelper.manager.store(part);
		}
		return part;
	}

	/**
	 * Uses the orgContainer cached by loadTestOrganization as the container.
	 */
	public static WTPart createNewPart(String name, String number, String wctype) throws WTException, Exception {
		return createNewPart(name, number, wctype, orgContainer);
	}

	/**
	 * Matches on the number held by the part's master; the int array points the condition at the
	 * query's only class, index 0. When several iterations match, the first element returned is
	 * used, and the query sets no order.
	 */
	public static WTPart findPart(String number) throws WTException {
		QuerySpec qSpec = new QuerySpec(WTPart.class);
		qSpec.appendWhere(new SearchCondition(new ClassAttribute(WTPart.class, "master>number"), "=",
				ConstantExpression.newExpression(number)), new int[] { 0 });
		QueryResult result = PersistenceHelper.manager.find(qSpec);
		if (result.size() == 0) {
			return null;
		} else {
			return (WTPart) result.nextElement();
		}
	}

	/**
	 * Unlike createNewPart, this returns an existing document with the number unchanged, so name
	 * and wctype take effect only when a new document is created in orgContainer.
	 */
	public static WTDocument createNewDocument(String name, String number, String wctype)
			throws WTException, Exception {
		WTDocument document = findDocument(number);
		if (document == null) {
			document = WTDocument.newWTDocument(number, name, DocumentType.getDocumentTypeDefault());
			document.setContainer(orgContainer);
			if (wctype != null) {
				document.setTypeDefinitionReference(
						AssociationConstraintTestDataHelper.getTypeDefinitionReference(wctype));
			}
			document = (WTDocument) PersistenceHelper.manager.store(document);
		}
		return document;
	}

	/**
	 * Same master-number query as findPart, run against WTDocument.
	 */
	public static WTDocument findDocument(String number) throws WTException {
		QuerySpec qSpec = new QuerySpec(WTDocument.class);
		qSpec.appendWhere(new SearchCondition(new ClassAttribute(WTDocument.class, "master>number"), "=",
				ConstantExpression.newExpression(number)), new int[] { 0 });
		QueryResult result = PersistenceHelper.manager.find(qSpec);
		if (result.size() == 0) {
			return null;
		} else {
			return (WTDocument) result.nextElement();
		}
	}

	/**
	 * Returns a copy the current principal can edit: checks the part out when it is free, or maps
	 * an original the user already checked out to its working copy. The WTExceptions thrown here
	 * for a missing modify permission or another user's check-out are caught below and printed,
	 * and the part reached so far is returned instead.
	 */
	public static WTPart doCheckoutPart(WTPart part) {
		try {
			// check modify access
			if (!AccessControlHelper.manager.hasAccess(SessionHelper.manager.getPrincipal(), part,
					AccessPermission.MODIFY)) {
				throw new WTException("NO_MODIFY_PERMISSION for " + part.getIdentity());
			}

			// if NOT checked out, its ok
			if (!WorkInProgressHelper.isCheckedOut(part)) {
				// do checkout
				CheckoutLink checkOutLink = WorkInProgressHelper.service.checkout(part,
						WorkInProgressHelper.service.getCheckoutFolder(), null);
				// The working copy from the check-out link is returned, not the input part, so
				// callers must continue with the returned object.
				part = (WTPart) checkOutLink.getWorkingCopy();
				return part;
			}

			// if elem is NOT checked out by current user, throw exception
			if (!WorkInProgressHelper.isCheckedOut(part, SessionHelper.getPrincipal())) {
				throw new WTException("OBJECT_NOT_CHECKED_OUT for " + part.getIdentity());
			}

			// if elem is NOT the working copy
			if (!WorkInProgressHelper.isWorkingCopy(part)) {
				// get the working copy
				part = (WTPart) WorkInProgressHelper.service.workingCopyOf(part);
			}

		} catch (wt.util.WTPropertyVetoException e) {
			e.printStackTrace();
		} catch (WorkInProgressException e) {
			e.printStackTrace();
		} catch (WTException e) {
			e.printStackTrace();
		}
		return part;
	}

	/**
	 * Finds the working copy of elem, undoes its check-out and returns the resulting original; for
	 * a WTPart it then fires a ready-to-publish event through the representation service. Any
	 * caught exception is printed, and the method returns the current value of workable, which is
	 * null if the failure came before it was first assigned.
	 */
	public static WTPart doUndoCheckoutPart(WTPart elem) {
		Workable workable = null;
		try {
			// get the working copy
			if (!WorkInProgressHelper.isWorkingCopy(elem)) {
				workable = (Workable) WorkInProgressHelper.service.workingCopyOf(elem);
			} else {
				workable = elem;
			}

			// if the workable is the working copy,
			if (WorkInProgressHelper.isWorkingCopy(workable)) {
				workable = WorkInProgressHelper.service.undoCheckout(workable);
				if (workable instanceof WTPart) {
					RepresentationHelper.service.emitReadyToPublishEvent(workable);
				}
			}
		} catch (wt.util.WTPropertyVetoException e) {
			e.printStackTrace();
		} catch (WorkInProgressException e) {
			e.printStackTrace();
		} catch (PersistenceException e) {
			e.printStackTrace();
		} catch (WTException e) {
			e.printStackTrace();
		}
		return (WTPart) workable;
	}
}
