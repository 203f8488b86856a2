/*
 * Static helpers that build and tear down test fixtures: organizations, users, products, projects,
 * libraries, folders, parts, documents and EPM documents, plus linked structures and family tables
 * among them. The fixtures are then moved through sandbox check-out and check-in via
 * SandboxHelper.service, ordinary work-in-progress check-out and check-in, ad hoc permission
 * changes, baseline and share removal, and state checks. Many create methods pass names through
 * uniquify, which draws on one shared static counter, so repeated calls do not collide. The
 * no-argument getters instead look up fixed names and cache the containers in static fields. JUnit
 * assertions fail the calling test when a step returns null or a state check does not match.
 */
package wt.sandbox;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.Assert;

import wt.access.AccessControlHelper;
import wt.access.AccessControlServerHelper;
import wt.access.AccessPermission;
import wt.access.AccessPermissionSet;
import wt.access.AdHocAccessKey;
import wt.access.AdHocControlled;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.doc.WTDocumentUsageLink;
import wt.epm.EPMApplicationType;
import wt.epm.EPMAuthoringAppType;
import wt.epm.EPMContextHelper;
import wt.epm.EPMDocument;
import wt.epm.EPMDocumentMaster;
import wt.epm.EPMDocumentType;
import wt.epm.familytable.EPMFamilyTableHelper;
import wt.epm.familytable.EPMSepFamilyTable;
import wt.epm.structure.EPMMemberLink;
import wt.epm.workspaces.EPMWorkspace;
import wt.epm.workspaces.EPMWorkspaceHelper;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.fc.WTReference;
import wt.fc.collections.CollectionsHelper;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTKeyedHashMap;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTList;
import wt.fc.collections.WTSet;
import wt.fc.collections.WTValuedMap;
import wt.folder.Cabinet;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.folder.FolderHelper;
import wt.folder.SubFolder;
import wt.identity.IdentityFactory;
import wt.inf.container.ContainerTestHelper;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.container.WTContainerTemplate;
import wt.inf.library.WTLibrary;
import wt.inf.sharing.DataSharingHelper;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamManaged;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.LifeCycleTemplateReference;
import wt.log4j.LogR;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.OrganizationServicesHelper;
import wt.org.TestOrgHelper;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.PartDocHelper;
import wt.part.Quantity;
import wt.part.QuantityUnit;
import wt.part.WTPart;
import wt.part.WTPartDescribeLink;
import wt.part.WTPartReferenceLink;
import wt.part.WTPartUsageLink;
import wt.pdmlink.PDMLinkProduct;
import wt.pds.StatementSpec;
import wt.pom.Transaction;
import wt.project.Role;
import wt.projmgmt.admin.Project2;
import wt.query.ArrayExpression;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionServerHelper;
import wt.team.TeamHelper;
import wt.team.TeamTemplate;
import wt.team.TeamTemplateReference;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.Iterated;
import wt.vc.VCTestHelper;
import wt.vc.VersionReference;
import wt.vc.baseline.BaselineHelper;
import wt.vc.baseline.Baselineable;
import wt.vc.wip.CheckoutLink;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class SandboxTestHelper implements wt.method.RemoteAccess {
	/**
	 * Captured at class load: true when this JVM runs as the method server. createUser and
	 * verifyInteropState choose their server or client path from it.
	 */
	private static final boolean SERVER = wt.method.RemoteMethodServer.ServerFlag;

	/**
	 * This field and the three below are lazily filled caches for the no-argument getters. Once
	 * set, each holds its container for the life of the class, and nothing here clears them.
	 */
	private static OrgContainer organization = null;

	private static PDMLinkProduct product = null;

	private static WTLibrary library = null;

	private static Project2 project = null;

	/**
	 * Fixed names used by the no-argument getters. Unlike the create methods, these are not passed
	 * through uniquify, so every run finds and reuses the same containers.
	 */
	private static final String ORG_NAME = "SB Test ORG";
	private static final String PROD_NAME = "SB Test PRODUCT";
	private static final String PROJ_NAME = "SB Test PROJ";
	private static final String LIBRARY_NAME = "SB Test LIBRARY";

	/**
	 * Counter behind uniquify. It is seeded from the clock at class load, so suffixes from
	 * separate runs are unlikely to repeat, and it is incremented on every call.
	 */
	private static long uniqueId;

	private static final Logger logger;

	static {
		uniqueId = System.currentTimeMillis();
		// A failed logger lookup is rethrown as ExceptionInInitializerError, so the class fails to
		// load rather than running with a null logger.
		try {
			logger = LogR.getLogger(SandboxTestHelper.class.getName());
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static String getDefaultOrgName() {
		return ORG_NAME;
	}

	public static OrgContainer createOrganization(String orgName) throws Exception {
		return createOrganization(orgName, null);
	}

	/**
	 * Creates an organization under the exchange container with a uniquified name, so two calls
	 * with the same name give two organizations; getOrganization(String) instead reuses an
	 * existing one by its exact name. The test label only prefixes the debug message.
	 */
	public static OrgContainer createOrganization(String orgName, String testLabel) throws Exception {
		OrgContainer org = ContainerTestHelper.createOrgContainer(uniquify(orgName),
				WTContainerHelper.service.getExchangeContainer());
		Assert.assertNotNull("Could not organzation container", org);
		String message = fixTestLabel(testLabel);
		if (logger.isDebugEnabled()) {
			logger.debug(message + ": Created organization: " + org.getName());
		}
		return org;
	}

	public static WTUser createUser(WTContainer container, String userName) throws Exception {
		return createUser(container, userName, "user");
	}

	/**
	 * The server path calls the underscore-prefixed creator with the remaining attributes null,
	 * and the client path uses the short form. Both pass the uniquified name as the id and as the
	 * next two arguments, plus the container's name. Example: userName bob with the counter at
	 * 1000 gives the id bob_1000.
	 */
	public static WTUser createUser(WTContainer container, String userName, String testLabel) throws Exception {
		String userId = uniquify(userName);

		WTUser newUser = null;

		if (SERVER) {

			newUser = TestOrgHelper._createUser(userId, userId, userId, null, container.getName(), null, null, null,
					null, null, null, null, null, null, null, null);
		} else {

			newUser = TestOrgHelper.createUser(userId, userId, userId, null, container.getName());
		}

		Assert.assertNotNull("Could not create user", newUser);
		String message = fixTestLabel(testLabel);
		ObjectIdentifier oid = newUser.getPersistInfo().getObjectIdentifier();
		if (logger.isDebugEnabled()) {
			logger.debug(message + ": Created user: " + newUser.getName() + " = " + oid);
		}
		return newUser;
	}

	public static PDMLinkProduct createProduct(OrgContainer container, String productName) throws Exception {
		return createProduct(container, productName, null);
	}

	/**
	 * Finds the product template by name within the organization and creates the product with a
	 * uniquified name. The local variable product shadows the static cache, so this method neither
	 * fills nor reads it.
	 */
	public static PDMLinkProduct createProduct(OrgContainer container, String productName, String testLabel)
			throws Exception {
		WTContainerRef containerRef = WTContainerRef.newWTContainerRef(container);

		WTContainerTemplate template = ContainerTestHelper.findTemplate("General Product", PDMLinkProduct.class,
				containerRef);

		PDMLinkProduct product = ContainerTestHelper.createProduct(uniquify(productName), container, template, null);

		Assert.assertNotNull("Could not create product", product);
		String message = fixTestLabel(testLabel);
		if (logger.isDebugEnabled()) {
			logger.debug(message + ": Created product: " + product.getName() + " = " + product);
		}
		return product;
	}

	public static Project2 createProject(OrgContainer container, String projectName) throws Exception {
		return createProject(container, projectName, null);
	}

	/**
	 * Same pattern as createProduct, with a project template looked up in the organization; the
	 * local project likewise shadows the static cache.
	 */
	public static Project2 createProject(OrgContainer container, String projectName, String testLabel)
			throws Exception {
		WTContainerRef containerRef = WTContainerRef.newWTContainerRef(container);

		WTContainerTemplate template = ContainerTestHelper.findTemplate("General", Project2.class, containerRef);

		Project2 project = ContainerTestHelper.createProject(uniquify(projectName), container, template);

		Assert.assertNotNull("Could not create project", project);
		String message = fixTestLabel(testLabel);
		if (logger.isDebugEnabled()) {
			logger.debug(message + ": Created project: " + project.getName() + " = " + project);
		}
		return project;
	}

	/**
	 * All createPart overloads funnel into the six-argument version at the end of the class, with
	 * the defaults nameBase part, uniquify on and store on.
	 */
	public static WTPart createPart(WTContainer container, String testLabel) throws Exception {
		return createPart(container, container.getDefaultCabinet(), "part", testLabel);
	}

	public static WTPart createPart(WTContainer container, Folder folder) throws Exception {
		return createPart(container, folder, "part", null);
	}

	public static WTPart createPart(WTContainer container, Folder folder, String testLabel) throws Exception {
		return createPart(container, folder, "part", testLabel);
	}

	public static WTPart createPart(WTContainer container, String nameBase, String testLabel) throws Exception {
		return createPart(container, (Folder) null, nameBase, testLabel);
	}

	public static WTPart createPart(WTContainer container, Folder folder, String nameBase, String testLabel)
			throws Exception {
		return createPart(container, folder, nameBase, testLabel, true);
	}

	/**
	 * Creates newParts stored parts in the given folder, each in the folder's container with a
	 * uniquified part name. A count of zero or less returns an empty list.
	 */
	public static WTCollection createParts(int newParts, Folder folder) throws Exception {
		WTCollection parts = new WTArrayList();

		for (int i = 0; i < newParts; i++) {
			parts.add(createPart(folder.getContainer(), folder));
		}

		return parts;
	}

	/**
	 * With no children, the parent is returned untouched and is never checked out. Otherwise each
	 * link is saved on the working copy and points to the child's master with quantity 1. The
	 * checked-in result is returned, and callers should use it rather than the object they passed
	 * in.
	 */
	public static WTPart addPartChildren(WTPart parent, WTPart... children) throws Exception {
		if (children.length > 0) {

			parent = (WTPart) wipCheckout(parent);

			for (WTPart child : children) {
				WTPartUsageLink link = WTPartUsageLink.newWTPartUsageLink(parent, child.getMaster());
				link.getQuantity().setAmount(1.0D);
				PersistenceHelper.manager.save((Persistable) link);
			}
			parent = (WTPart) wipCheckin(parent);
		}

		return parent;
	}

	public static WTDocument createDocument(WTContainer container, String testLabel) throws Exception {
		return createDocument(container, container.getDefaultCabinet(), "doc", testLabel);
	}

	public static WTDocument createDocument(WTContainer container, Folder folder) throws Exception {
		return createDocument(container, folder, "doc", null);
	}

	public static WTDocument createDocument(WTContainer container, Folder folder, String testLabel) throws Exception {
		return createDocument(container, folder, "doc", testLabel);
	}

	public static WTDocument createDocument(WTContainer container, String nameBase, String testLabel) throws Exception {
		return createDocument(container, (Folder) null, nameBase, testLabel);
	}

	public static WTDocument createDocument(WTContainer container, Folder folder, String nameBase, String testLabel)
			throws Exception {
		return createDocument(container, folder, nameBase, testLabel, true);
	}

	/**
	 * Builds a document of the default type with the uniquified name in both name arguments, then
	 * sets the container and assigns a folder before any store; a null folder becomes the
	 * container's default cabinet. With store false, the document is returned unsaved and nothing
	 * is logged.
	 */
	public static WTDocument createDocument(WTContainer container, Folder folder, String nameBase, String testLabel,
			boolean store) throws Exception {
		String name = uniquify(nameBase);

		WTDocument doc = WTDocument.newWTDocument(name, name, DocumentType.getDocumentTypeDefault());

		Assert.assertNotNull("Could not create document", doc);
		doc.setContainer(container);

		if (folder == null) {
			folder = container.getDefaultCabinet();
		}
		FolderHelper.assignLocation((FolderEntry) doc, folder);

		if (store) {
			doc = (WTDocument) PersistenceHelper.manager.store((Persistable) doc);
			Assert.assertNotNull("Could not persist document", doc);
			String message = fixTestLabel(testLabel);
			if (logger.isDebugEnabled()) {
				logger.debug(message + ": Created document: " + doc.getName() + ", " + doc.getNumber() + " - "
						+ doc.getVersionIdentifier().getValue() + "." + doc.getIterationIdentifier().getValue());
			}
		}

		return doc;
	}

	/**
	 * Keeps nameBase exactly as given, assigns no folder, and stores the result.
	 */
	public static EPMDocument createEPMDocNotUniquified(String nameBase, WTContainer container) throws Exception {
		return createEPMDocument(nameBase, container, (Folder) null, false);
	}

	public static EPMDocument createEPMDocument(String nameBase, WTContainer container) throws Exception {
		return createEPMDocument(nameBase, container, (Folder) null, true);
	}

	public static EPMDocument createEPMDocument(String nameBase, WTContainer container, Folder folder,
			boolean uniquified) throws Exception {
		return createEPMDocument(nameBase, (EPMDocumentType) null, container, folder, uniquified);
	}

	public static EPMDocument createEPMDocument(String nameBase, EPMDocumentType type, WTContainer container,
			Folder folder, boolean uniquified) throws Exception {
		return createEPMDocument(nameBase, type, container, folder, uniquified, true);
	}

	/**
	 * Sets the default application in the EPM context before building the document. The one name
	 * fills both name arguments and the last constructor argument, and a null type becomes the
	 * default EPM document type. Folder and container are assigned only when they are given:
	 * unlike createPart and createDocument, there is no default-cabinet fallback here.
	 */
	public static EPMDocument createEPMDocument(String nameBase, EPMDocumentType type, WTContainer container,
			Folder folder, boolean uniquified, boolean store) throws Exception {
		EPMContextHelper.setApplication(EPMApplicationType.getEPMApplicationTypeDefault());

		String name = nameBase;
		if (uniquified) {
			name = uniquify(nameBase);
		}

		EPMDocumentType docType = type;
		if (type == null) {
			docType = EPMDocumentType.getEPMDocumentTypeDefault();
		}

		EPMDocument doc = EPMDocument.newEPMDocument(name, name, EPMAuthoringAppType.getEPMAuthoringAppTypeDefault(),
				docType, name);

		if (folder != null) {
			FolderHelper.assignLocation((FolderEntry) doc, folder);
		}

		if (container != null) {
			doc.setContainer(container);
		}

		if (store) {
			doc = (EPMDocument) PersistenceHelper.manager.store((Persistable) doc);
		}
		return doc;
	}

	public static EPMDocument createEPMDocument(String nameBase, EPMDocumentType type, WTContainer container,
			Folder folder, boolean uniquified, String descriptor) throws Exception {
		return createEPMDocument(nameBase, type, container, folder, uniquified, descriptor,
				EPMAuthoringAppType.getEPMAuthoringAppTypeDefault());
	}

	/**
	 * Like the store-flag overload, but the caller chooses the descriptor and the authoring
	 * application type, and the document is always stored.
	 */
	public static EPMDocument createEPMDocument(String nameBase, EPMDocumentType type, WTContainer container,
			Folder folder, boolean uniquified, String descriptor, EPMAuthoringAppType authoringAppType)
			throws Exception {

		EPMContextHelper.setApplication(EPMApplicationType.getEPMApplicationTypeDefault());

		String name = nameBase;
		if (uniquified) {
			name = uniquify(nameBase);
		}

		EPMDocumentType docType = type;
		if (type == null) {
			docType = EPMDocumentType.getEPMDocumentTypeDefault();
		}

		EPMDocument doc = EPMDocument.newEPMDocument(name, name, authoringAppType, docType, descriptor);

		if (folder != null) {
			FolderHelper.assignLocation((FolderEntry) doc, folder);

		}

		if (container != null) {
			doc.setContainer(container);
		}

		doc = (EPMDocument) PersistenceHelper.manager.store((Persistable) doc);

		return doc;
	}

	/**
	 * Builds a tree from codes in two passes. The first pass creates one uniquified, stored
	 * document per code. The second pass, for every code with an edgeMap entry, checks it out,
	 * adds one required member link of quantity 1 per child code, and checks it in. Every child
	 * code must also appear in nodeCodes, or its lookup yields null. Example: nodeCodes {A, B, C}
	 * with edgeMap {A: [B, C]} creates three documents, links A to B and to C, and replaces A's
	 * map entry with the checked-in iteration.
	 */
	public static Map<String, EPMDocument> createEPMStructure(String[] nodeCodes, Map<String, String[]> edgeMap,
			WTContainer container) throws Exception {
		Map<String, EPMDocument> structure = new HashMap<String, EPMDocument>();

		for (int i = 0; i < nodeCodes.length; i++) {
			EPMDocument doc = createEPMDocument(nodeCodes[i], container);
			structure.put(nodeCodes[i], doc);
		}

		// Every document has to exist before this pass starts, because any code may be named as a
		// child of an earlier code.
		for (int j = 0; j < nodeCodes.length; j++) {
			String[] childrenCodes = edgeMap.get(nodeCodes[j]);
			if (childrenCodes != null) {
				EPMDocument epmParent = structure.get(nodeCodes[j]);
				epmParent = (EPMDocument) wipCheckout((Workable) epmParent);
				for (int i = 0; i < childrenCodes.length; i++) {
					EPMDocument epmChild = structure.get(childrenCodes[i]);
					// Links target the child's master, so a child that is itself a parent and gets
					// checked in later in this loop keeps the same link target.
					EPMMemberLink link = EPMMemberLink.newEPMMemberLink(epmParent,
							(EPMDocumentMaster) epmChild.getMaster());
					link.setRequired(true);
					link.setQuantity(Quantity.newQuantity(1.0D, QuantityUnit.EA));
					link = (EPMMemberLink) PersistenceHelper.manager.save((Persistable) link);
				}
				epmParent = (EPMDocument) wipCheckin((Workable) epmParent);
				// The entry is replaced with the new iteration so callers get the parent's latest
				// version; nodes without children keep the object stored in the first pass.
				structure.put(nodeCodes[j], epmParent);
			}
		}
		return structure;
	}

	/**
	 * Same two-pass layout as createEPMStructure, applied to parts. Each code serves as both the
	 * name base and the debug label, and each usage link gets quantity qty, which is 1.0.
	 */
	public static Map<String, WTPart> createPartStructure(String[] nodeCodes, Map<String, String[]> edgeMap,
			WTContainer container) throws Exception {
		Map<String, WTPart> structure = new HashMap<String, WTPart>();
		double qty = 1.0D;

		for (int i = 0; i < nodeCodes.length; i++) {
			WTPart part = createPart(container, nodeCodes[i], nodeCodes[i]);
			structure.put(nodeCodes[i], part);
		}

		for (int j = 0; j < nodeCodes.length; j++) {
			String[] childrenCodes = edgeMap.get(nodeCodes[j]);
			if (childrenCodes != null) {
				WTPart parent = structure.get(nodeCodes[j]);
				parent = (WTPart) wipCheckout((Workable) parent);
				for (int i = 0; i < childrenCodes.length; i++) {
					WTPart child = structure.get(childrenCodes[i]);
					WTPartUsageLink link = WTPartUsageLink.newWTPartUsageLink(parent, child.getMaster());
					link.getQuantity().setAmount(qty);
					PersistenceHelper.manager.save((Persistable) link);
				}
				parent = (WTPart) wipCheckin((Workable) parent);
				structure.put(nodeCodes[j], parent);
			}
		}
		return structure;
	}

	/**
	 * Same two-pass layout for documents, which are placed in the container's default cabinet with
	 * an empty label; these usage links carry no quantity.
	 */
	public static Map<String, WTDocument> createWTDocStructure(String[] nodeCodes, Map<String, String[]> edgeMap,
			WTContainer container) throws Exception {
		Map<String, WTDocument> structure = new HashMap<String, WTDocument>();

		for (int i = 0; i < nodeCodes.length; i++) {
			WTDocument doc = createDocument(container, container.getDefaultCabinet(), nodeCodes[i], "");

			structure.put(nodeCodes[i], doc);
		}

		for (int j = 0; j < nodeCodes.length; j++) {
			String[] childrenCodes = edgeMap.get(nodeCodes[j]);
			if (childrenCodes != null) {
				WTDocument parent = structure.get(nodeCodes[j]);
				parent = (WTDocument) wipCheckout((Workable) parent);
				for (int i = 0; i < childrenCodes.length; i++) {
					WTDocument child = structure.get(childrenCodes[i]);
					WTDocumentUsageLink link = WTDocumentUsageLink.newWTDocumentUsageLink(parent,
							(WTDocumentMaster) child.getMaster());

					link = (WTDocumentUsageLink) PersistenceHelper.manager.save((Persistable) link);
				}
				parent = (WTDocument) wipCheckin((Workable) parent);
				structure.put(nodeCodes[j], parent);
			}
		}
		return structure;
	}

	/**
	 * Builds the new folder's path by appending the name to the parent's path, so parent /A and
	 * name B give /A/B, and creates the folder in the parent's container.
	 */
	public static Folder createFolder(String folderName, Folder parentFolder) throws WTException {
		String location = parentFolder.getFolderPath() + "/" + folderName;
		return FolderHelper.service.createSubFolder(location, parentFolder.getContainerReference());
	}

	/**
	 * Builds the keyed map that SandboxHelper.service.checkin takes. Plain object references are
	 * replaced by version references. Without check-in data, the key is that reference and the
	 * value is null. With check-in data, the key is the object itself and the value comes from
	 * createCheckinData, which throws for any type other than EPM documents, parts and documents.
	 */
	public static WTKeyedMap createCheckinMap(WTCollection objects, boolean includeCheckinData) throws Exception {
		WTKeyedMap toCheckin = new WTKeyedHashMap(objects.size(), 2);

		for (Iterator<?> refs = SandboxUtilities.getRefIterator(objects); refs.hasNext();) {
			WTReference ref = (WTReference) refs.next();

			if (ref instanceof wt.fc.ObjectReference) {
				ref = VersionReference.newVersionReference((Interoperable) ref.getObject());
			}
			if (!includeCheckinData) {
				toCheckin.put(ref, (Object) null);
				continue;
			}
			Interoperable iop = (Interoperable) ref.getObject();

			InitialCheckinData data = createCheckinData(iop);
			toCheckin.put(iop, data);
		}
		return toCheckin;
	}

	/**
	 * Checks the part out to folder, links it to the given document iteration with a describe
	 * link, asserts that at least one link was made, and checks the part in. The checked-in part
	 * is returned and should replace the caller's copy.
	 */
	public static WTPart createDescribedByLink(WTPart part1, WTDocument doc1, Folder folder, String testLabel)
			throws Exception {
		CheckoutLink link = WorkInProgressHelper.service.checkout(part1, folder, "");
		Assert.assertNotNull(testLabel + ": WIP checking out part failed", link);
		part1 = (WTPart) link.getWorkingCopy();

		WTCollection choices = new WTArrayList();
		choices.add(doc1);
		Assert.assertTrue(PartDocHelper.service.createPartDocDescribeLinks(part1, choices).size() > 0);

		part1 = (WTPart) WorkInProgressHelper.service.checkin((Workable) part1, "");
		Assert.assertNotNull(testLabel + ": WIP checking in part failed", part1);
		if (logger.isDebugEnabled()) {
			logger.debug(testLabel + ": Created PartDocDescribe link for part: " + part1.getName() + " and "
					+ doc1.getName());
		}
		return part1;
	}

	/**
	 * Same flow as createDescribedByLink, except the reference link is built against the
	 * document's master rather than the iteration.
	 */
	public static WTPart createReferencesLink(WTPart part1, WTDocument doc1, Folder folder, String testLabel)
			throws Exception {
		CheckoutLink link = WorkInProgressHelper.service.checkout(part1, folder, "");
		Assert.assertNotNull(testLabel + ": WIP checking out part failed", link);
		part1 = (WTPart) link.getWorkingCopy();

		WTCollection choices = new WTArrayList();
		choices.add(doc1.getMaster());
		Assert.assertTrue(PartDocHelper.service.createPartDocReferenceLinks(part1, choices).size() > 0);

		part1 = (WTPart) WorkInProgressHelper.service.checkin((Workable) part1, "");
		Assert.assertNotNull(testLabel + ": WIP checking in part failed", part1);
		if (logger.isDebugEnabled()) {
			logger.debug(testLabel + ": Created PartDocReference link for part: " + part1.getName() + " and "
					+ doc1.getName());
		}
		return part1;
	}

	/**
	 * Creates parts in activeFolder, checks the same parts out to every folder in
	 * deprecatedFolders, then checks in only the copies in deprecatedProject. The returned map
	 * keeps the checked-out copies for the other projects and the check-in result for
	 * deprecatedProject, which must be the container of one of the folders.
	 */
	public static Map<Project2, WTValuedMap> createDeprecatedParts(int noOfObj, Folder activeFolder,
			List<Folder> deprecatedFolders, Project2 deprecatedProject) throws Exception {
		WTCollection parts = createParts(noOfObj, activeFolder);

		Map<Project2, WTValuedMap> deprecatedObjs = multiPDMCheckout(parts, deprecatedFolders);

		deprecatedObjs = checkInMultiPDMCheckedOutObjs(deprecatedObjs, deprecatedProject);

		return deprecatedObjs;
	}

	/**
	 * Cached lookup of the fixed organization; the first call may create it.
	 */
	public static OrgContainer getOrganization() throws Exception {
		if (organization != null)
			return organization;
		organization = getOrganization(ORG_NAME);
		return organization;
	}

	/**
	 * A failed lookup is treated like a missing one and falls through to creating the organization
	 * under its exact name, not a uniquified one.
	 */
	public static OrgContainer getOrganization(String orgName) throws Exception {
		OrgContainer result = null;
		try {
			result = ContainerTestHelper.findOrgContainer(orgName);
		} catch (Exception exception) {
		}
		if (result == null) {
			result = ContainerTestHelper.createOrgContainer(orgName, WTContainerHelper.service.getExchangeContainer());
		}
		return result;
	}

	/**
	 * Fills the organization cache before the product cache; getProduct(String, String) still
	 * resolves the organization by name itself.
	 */
	public static PDMLinkProduct getProduct() throws Exception {
		if (organization == null) {
			organization = getOrganization();
		}

		if (product != null)
			return product;
		product = getProduct(PROD_NAME, ORG_NAME);

		return product;
	}

	/**
	 * The library is looked up by name across all libraries, not only those in the organization,
	 * and is created in the organization only when none is found. The organization is found or
	 * created first even when the library already exists.
	 */
	public static WTLibrary getLibrary(String libName, String orgName) throws Exception {
		OrgContainer org = getOrganization(orgName);
		WTLibrary result = null;
		try {
			result = (WTLibrary) findContainer(WTLibrary.class, libName);
		} catch (Exception exception) {
		}
		if (result == null) {
			result = ContainerTestHelper.createLibrary(libName, org, true);
		}
		return result;
	}

	public static WTLibrary getLibrary() throws Exception {
		if (organization == null) {
			organization = getOrganization();
		}

		if (library != null)
			return library;
		library = getLibrary(LIBRARY_NAME, ORG_NAME);

		return library;
	}

	/**
	 * Same find-or-create pattern as getLibrary(String, String): a product is created in the
	 * organization only when no product of that name exists anywhere.
	 */
	public static PDMLinkProduct getProduct(String productName, String orgName) throws Exception {
		OrgContainer org = getOrganization(orgName);
		PDMLinkProduct result = null;
		try {
			result = (PDMLinkProduct) findContainer(PDMLinkProduct.class, productName);
		} catch (Exception exception) {
		}
		if (result == null) {
			result = ContainerTestHelper.createProduct(productName, org);
		}
		return result;
	}

	public static Project2 getProject() throws Exception {
		if (organization == null) {
			organization = getOrganization();
		}

		if (project != null)
			return project;
		project = getProject(PROJ_NAME, ORG_NAME);

		return project;
	}

	/**
	 * Same find-or-create pattern for projects, passing null for the creator's last two arguments.
	 */
	public static Project2 getProject(String projectName, String orgName) throws Exception {
		OrgContainer org = getOrganization(orgName);
		Project2 result = null;
		try {
			result = (Project2) findContainer(Project2.class, projectName);
		} catch (Exception exception) {
		}
		if (result == null) {
			result = ContainerTestHelper.createProject(projectName, org, null, null);
		}
		return result;
	}

	/**
	 * Wraps the single object in a one-element collection for the service's collection-based call.
	 */
	public static SandboxBaseline addToSandboxBaseline(Baselineable obj, WTContainerRef sandboxRef)
			throws SandboxValidationException, WTException {
		WTCollection objs = new WTArrayList(1);
		objs.add(obj);
		return SandboxHelper.service.addToSandboxBaseline(objs, sandboxRef);
	}

	/**
	 * Grants aps2add to the principal through addPermissions, then reports through hasAccess
	 * whether every granted permission is now in effect. obj must be both AdHocControlled and
	 * Persistable.
	 */
	public static boolean addAndVerifyPermissions(Object obj, WTPrincipal principal, AccessPermissionSet aps2add,
			AdHocAccessKey adhocKey, long expiration) throws WTException {
		addPermissions((AdHocControlled) obj, WTPrincipalReference.newWTPrincipalReference(principal), aps2add, adhocKey,
				expiration);
		return hasAccess(principal, obj, aps2add);
	}

	/**
	 * Refreshes first so the check sees the stored object, then stops at the first permission the
	 * principal lacks. An empty permission set returns true.
	 */
	public static boolean hasAccess(WTPrincipal principal, Object obj, AccessPermissionSet aps) throws WTException {
		obj = PersistenceHelper.manager.refresh((Persistable) obj);
		for (Iterator<?> ps = aps.iterator(); ps.hasNext();) {
			AccessPermission p = (AccessPermission) ps.next();
			if (!AccessControlHelper.manager.hasAccess(principal, (Persistable) obj, p))
				return false;
		}
		return true;
	}

	/**
	 * True when the object holds no ad hoc entries for the key. A positive expiration selects the
	 * overload that also takes the expiration; zero or a negative value uses the plain overload.
	 */
	public static boolean verifyNoPermissions(WTPrincipal principal, Object obj, AdHocAccessKey adhocKey,
			long expiration) throws WTException {
		WTCollection entries = null;
		if (expiration > 0L) {
			entries = AccessControlServerHelper.manager.getAdHocEntries((AdHocControlled) obj, adhocKey, expiration);
		} else {
			entries = AccessControlServerHelper.manager.getAdHocEntries((AdHocControlled) obj, adhocKey);
		}
		return (entries.size() == 0);
	}

	/**
	 * Runs inside a transaction with access enforcement turned off. The object is restored before
	 * the change and updated after it. An expiration of exactly 0 uses the overload without an
	 * expiration.
	 */
	public static AdHocControlled addPermissions(AdHocControlled obj, WTPrincipalReference principalRef,
			AccessPermissionSet aps2add, AdHocAccessKey adhocKey, long expiration) throws WTException {
		Transaction trx = new Transaction();
		boolean isAccessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			trx.start();

			PersistenceServerHelper.manager.restore(obj, false, true, false, true);

			if (expiration == 0L) {
				AccessControlServerHelper.manager.addPermissions(obj, principalRef, aps2add, adhocKey);
			} else {
				AccessControlServerHelper.manager.addPermissions(obj, principalRef, aps2add, adhocKey, expiration);
			}
			PersistenceServerHelper.manager.update(obj, false);

			trx.commit();
			// Clearing trx after the commit is what stops the finally block from rolling back. Any
			// exception thrown before this line leaves trx set and triggers a rollback.
			trx = null;
		} finally {
			// Restores the previous enforcement flag on both success and failure.
			SessionServerHelper.manager.setAccessEnforced(isAccessEnforced);
			if (trx != null)
				trx.rollback();
		}
		return obj;
	}

	/**
	 * Same transaction and enforcement handling as addPermissions, here replacing fromAps with
	 * toAps for the user.
	 */
	public static void changePermissions(AdHocControlled obj, WTUser principal, AccessPermissionSet fromAps,
			AccessPermissionSet toAps, AdHocAccessKey adhocKey, long expiration) throws WTException {
		Transaction trx = new Transaction();
		boolean isAccessEnforced = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			trx.start();
			WTPrincipalReference principalRef = WTPrincipalReference.newWTPrincipalReference(principal);
			PersistenceServerHelper.manager.restore(obj, false, true, false, true);

			if (expiration == 0L) {
				AccessControlServerHelper.manager.changePermissions(obj, principalRef, fromAps, toAps, adhocKey);
			} else {
				AccessControlServerHelper.manager.changePermissions(obj, principalRef, fromAps, toAps, adhocKey,
						expiration);
			}
			PersistenceServerHelper.manager.update(obj, false);

			trx.commit();
			trx = null;
		} finally {
			SessionServerHelper.manager.setAccessEnforced(isAccessEnforced);
			if (trx != null)
				trx.rollback();
		}
	}

	/**
	 * Adds the user in the container's admin role, then reloads the user by name, asserts that the
	 * lookup found one, and returns the reloaded user.
	 */
	public static WTUser addContainerManager(ContainerTeamManaged container, WTUser user) throws Exception {
		String managerRole = WTContainerHelper.getAdminRole(container).toString();
		ContainerTeam containerTeam = ContainerTeamHelper.service.getContainerTeam(container);
		ContainerTeamHelper.service.addMember(containerTeam, Role.toRole(managerRole), (WTPrincipal) user);
		WTUser addedUser = OrganizationServicesHelper.manager.getAuthenticatedUser(user.getName());
		Assert.assertNotNull("Could not add manager for container " + container.getName(), addedUser);
		return addedUser;
	}

	/**
	 * Adds the user to the container team group named teamMembers and returns the same user
	 * object.
	 */
	public static WTUser addContainerMember(ContainerTeamManaged container, WTUser user) throws Exception {
		ContainerTeamHelper.service.findContainerTeamGroup(container, "teamMembers", "teamMembers").addMember(user);
		Assert.assertNotNull("Could not add member for container " + container.getName(), user);
		return user;
	}

	/**
	 * Adds the user as a guest of the container team, then reloads and returns the user by name,
	 * as addContainerManager does.
	 */
	public static WTUser addContainerGuest(ContainerTeamManaged container, WTUser user) throws Exception {
		ContainerTeam containerTeam = ContainerTeamHelper.service.getContainerTeam(container);
		ContainerTeamHelper.service.addGuestMember(containerTeam, user);
		WTUser addedUser = OrganizationServicesHelper.manager.getAuthenticatedUser(user.getName());
		Assert.assertNotNull("Could not add member for container " + container.getName(), addedUser);
		return addedUser;
	}

	/**
	 * This delete wrapper and the two below it pass an empty second argument to the container
	 * delete; deleteUser uses the one-argument form.
	 */
	public static void deleteOrganization(OrgContainer org) throws Exception {
		ContainerTestHelper.delete(org, "");
	}

	public static void deleteProduct(PDMLinkProduct product2Delete) throws Exception {
		ContainerTestHelper.delete(product2Delete, "");
	}

	public static void deleteProject(Project2 project2Delete) throws Exception {
		ContainerTestHelper.delete(project2Delete, "");
	}

	public static void deleteUser(WTUser target) throws Exception {
		ContainerTestHelper.delete(target);
	}

	/**
	 * Returns the first container of the given class whose name matches; when several match, the
	 * query decides which comes first. Throws WTException when none match, and the find-or-create
	 * getters catch that and treat the container as missing.
	 */
	public static WTContainer findContainer(Class<?> containerClass, String containerName) throws Exception {
		QuerySpec qSpec = new QuerySpec((Class) containerClass);
		SearchCondition sc = new SearchCondition(containerClass, "containerInfo.name", "=", containerName, false);
		qSpec.appendWhere(sc, new int[] { 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qSpec);
		if (qr.hasMoreElements()) {
			return (WTContainer) qr.nextElement();
		}
		throw new WTException(
				"Cannot find container: '" + containerClass + "' with name: '" + containerName + "'" + "");
	}

	/**
	 * appendClassList with true adds the class to the select list, so each result row is a
	 * Persistable array whose slot 0 is the object. Uses the server-side query helper and throws
	 * when no object has that branch id.
	 */
	public static Iterated findObjectWithBranchId(Class<?> iteratedClass, long branchId) throws Exception {
		QuerySpec spec = new QuerySpec();

		int i = spec.appendClassList(iteratedClass, true);

		spec.appendWhere(new SearchCondition(iteratedClass, "iterationInfo.branchId", "=", branchId),
				new int[] { i });

		QueryResult qr = PersistenceServerHelper.manager.query(spec);

		if (qr.hasMoreElements()) {
			return (Iterated) ((Persistable[]) qr.nextElement())[0];
		}

		throw new WTException(
				"Cannot find object: '" + iteratedClass + "' with Branch ID: '" + branchId + "'" + "");
	}

	/**
	 * Same row handling as findObjectWithBranchId, matching on the object id and using the general
	 * find call.
	 */
	public static Iterated findObjectWithObjId(Class<?> iteratedClass, long oid) throws Exception {
		QuerySpec spec = new QuerySpec();

		int i = spec.appendClassList(iteratedClass, true);

		spec.appendWhere(new SearchCondition(iteratedClass, "thePersistInfo.theObjectIdentifier.id", "=", oid),
				new int[] { i });

		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) spec);

		if (qr.hasMoreElements()) {
			return (Iterated) ((Persistable[]) qr.nextElement())[0];
		}

		throw new WTException(
				"Cannot find object: '" + iteratedClass + "' with Object ID: '" + oid + "'" + "");
	}

	/**
	 * With no container, every object is mapped to null check-in data in the collection overload.
	 */
	public static Interoperable checkin(Interoperable obj) throws Exception {
		return checkin(obj, (WTContainer) null, (Folder) null);
	}

	/**
	 * Checks in one object using a null-valued map from createCheckinMap, then refreshes the
	 * object and asserts it is no longer checked out to a sandbox. Returns the service's raw
	 * result map, not the refreshed object.
	 */
	public static Map<?, ?> checkin(Interoperable obj, String testCaseName) throws Exception {
		WTCollection objs = new WTArrayList(1, 1);
		objs.add(obj);

		WTKeyedMap keyedMap = createCheckinMap(new WTHashSet(objs, 2), false);

		Map<?, ?> checkedInObjs = SandboxHelper.service.checkin(keyedMap, "", null, true, true);
		obj = (Interoperable) PersistenceHelper.manager.refresh((Persistable) obj);
		ObjectIdentifier oid = obj.getPersistInfo().getObjectIdentifier();
		Assert.assertFalse("object " + oid + " was not checked-in to PDM",
				SandboxHelper.isCheckedOutToSandbox(obj));
		if (logger.isDebugEnabled()) {
			logger.debug(testCaseName + ": PDM checked in object " + oid);
		}
		return checkedInObjs;
	}

	public static Interoperable checkin(Interoperable obj, WTContainer container, Folder folder) throws Exception {
		return checkin(obj, container, folder, false);
	}

	/**
	 * Checks in one object and returns the object behind the first result value.
	 */
	public static Interoperable checkin(Interoperable obj, WTContainer container, Folder folder,
			boolean preserveNumber) throws Exception {
		WTCollection objs = new WTArrayList(1, 2);
		objs.add(obj);
		WTValuedMap result = checkin(objs, container, folder, preserveNumber);
		WTReference ref = (WTReference) result.values().iterator().next();
		if (logger.isDebugEnabled()) {
			logger.debug("PDM checked in: " + obj);
		}
		return (Interoperable) ref.getObject();
	}

	public static WTValuedMap checkin(WTCollection objs) throws Exception {
		return checkin(objs, (WTContainer) null, (Folder) null);
	}

	public static WTValuedMap checkin(WTCollection objs, WTContainer container, Folder folder) throws Exception {
		return checkin(objs, container, folder, false);
	}

	/**
	 * Maps each object to getInitialCheckinData, which gives null when container is null, and
	 * passes the map to the service together with an applicator. preserveNumber is forwarded as
	 * the last argument.
	 */
	public static WTValuedMap checkin(WTCollection objs, WTContainer container, Folder folder, boolean preserveNumber)
			throws Exception {
		WTKeyedMap keyedMap = new WTKeyedHashMap(objs.size(), 2);
		for (Iterator<?> objIter = objs.persistableIterator(); objIter.hasNext();) {
			Interoperable obj = (Interoperable) objIter.next();
			InitialCheckinData checkinData = getInitialCheckinData(obj, container, folder);
			keyedMap.put(obj, checkinData);
		}

		InitialCheckinDataApplicator sbApplicator = new InitialCheckinDataApplicator(false);

		return (WTValuedMap) SandboxHelper.service.checkin(keyedMap, "SandboxTestHelper PDM check in",
				sbApplicator, true, preserveNumber);
	}

	/**
	 * Returns true only when the service throws SandboxValidationException. Any other exception
	 * propagates, and a successful check-in returns false. Unlike checkin(Interoperable, String),
	 * this call passes false as the fourth service argument.
	 */
	public static boolean checkinFailureExpected(Interoperable obj, String testCaseName) throws Exception {
		WTCollection objs = new WTArrayList(1, 1);
		objs.add(obj);
		WTKeyedMap keyedMap = createCheckinMap(new WTHashSet(objs, 2), false);
		boolean sbValEx = false;
		try {
			SandboxHelper.service.checkin(keyedMap, "", null, false, true);
		} catch (SandboxValidationException sbException) {
			sbValEx = true;
		}
		obj = (Interoperable) PersistenceHelper.manager.refresh((Persistable) obj);
		return sbValEx;
	}

	/**
	 * Checks out into the folder's container and returns the object behind the first result value,
	 * which for a single input is the result for obj.
	 */
	public static Interoperable checkout(Interoperable obj, Folder folder) throws Exception {
		WTCollection iops = new WTHashSet(1);
		iops.add(obj);

		Map<?, ?> checkedOutObjs = SandboxHelper.service.checkout(iops, (WTContainerRef) folder.getContainerReference(),
				folder, "PDM check out IOP obj", true);

		if (logger.isDebugEnabled()) {
			logger.debug("PDM checked out: " + obj);
		}
		return (Interoperable) ((WTReference) checkedOutObjs.values().iterator().next()).getObject();
	}

	/**
	 * Checks out to the project's default cabinet, then refreshes the original object and asserts
	 * that it is now checked out to a sandbox.
	 */
	public static Map<?, ?> checkout(Interoperable obj, Project2 project, String testCaseName) throws Exception {
		WTCollection iop = new WTArrayList();
		iop.add(obj);

		WTContainerRef projectRef = WTContainerRef.newWTContainerRef((WTContainer) project);

		Map<?, ?> checkedOutObjs = SandboxHelper.service.checkout(iop, projectRef, project.getDefaultCabinet(), "",
				true);

		obj = (Interoperable) PersistenceHelper.manager.refresh((Persistable) obj);
		ObjectIdentifier oid = obj.getPersistInfo().getObjectIdentifier();
		Assert.assertTrue("object " + oid + " was not PDM Checkedout to project " + project.getName(),
				SandboxHelper.isCheckedOutToSandbox(obj));

		if (logger.isDebugEnabled()) {
			logger.debug(testCaseName + ": PDM checked out object " + oid + " to project " + project.getName());
		}
		return checkedOutObjs;
	}

	public static Map<?, ?> checkout(WTCollection iops, Project2 project, String testCaseName) throws Exception {
		return checkout(iops, project.getDefaultCabinet(), testCaseName);
	}

	/**
	 * The target folder's container must be a Project2, or the cast on the next line fails. After
	 * the single service call, each input is refreshed and asserted to be checked out.
	 */
	public static Map checkout(WTCollection iops, Folder targetFolder, String testCaseName) throws Exception {
		Project2 targetContainer = (Project2) targetFolder.getContainer();

		Map checkedOutObjs = SandboxHelper.service.checkout(iops, (WTContainerRef) targetFolder.getContainerReference(),
				targetFolder, "", true);

		for (Iterator<?> p = iops.persistableIterator(); p.hasNext();) {
			Interoperable obj = (Interoperable) PersistenceHelper.manager.refresh((Persistable) p.next());
			ObjectIdentifier oid = obj.getPersistInfo().getObjectIdentifier();
			Assert.assertTrue("object " + oid + " was not PDM Checkedout to project " + targetContainer.getName(),
					SandboxHelper.isCheckedOutToSandbox(obj));

			if (logger.isDebugEnabled()) {
				logger.debug(testCaseName + ": PDM checked out object " + oid + " to project "
						+ targetContainer.getName());
			}
		}
		return checkedOutObjs;
	}

	/**
	 * Wraps the object in a set, undoes the check-out, and returns the object behind the first
	 * reference in the result.
	 */
	public static Interoperable undoPDMCheckout(Interoperable obj) throws Exception {
		WTSet objs = new WTHashSet(1, 2);
		objs.add(obj);
		WTSet undoObjs = undoPDMCheckout((WTCollection) objs);
		return (Interoperable) ((WTReference) undoObjs.iterator().next()).getObject();
	}

	public static WTSet undoPDMCheckout(WTCollection objs) throws Exception {
		return (WTSet) SandboxHelper.service.undoCheckout(objs, true, false, false);
	}

	/**
	 * Checks the same collection out once per folder, in list order, and keys each result map by
	 * the folder's project. When two folders share a project, only the later result is kept.
	 */
	public static Map<Project2, WTValuedMap> multiPDMCheckout(WTCollection objsToCheckout,
			List<Folder> targetFolders) throws Exception {

		Map<Project2, WTValuedMap> deprecatedObjs = new HashMap<Project2, WTValuedMap>();

		Folder targetFolder = null;
		for (int i = 0; i < targetFolders.size(); i++) {
			targetFolder = targetFolders.get(i);
			WTValuedMap pdmCOMap = (WTValuedMap) checkout(objsToCheckout, targetFolder,
					"createDeprecatedObjs_" + i);
			deprecatedObjs.put((Project2) targetFolder.getContainer(), pdmCOMap);
		}
		return deprecatedObjs;
	}

	/**
	 * Checks in the copies held for deprecatedProject, which must be a key of the map, using null
	 * check-in data. That entry is then replaced with the check-in result; the map is changed in
	 * place and returned.
	 */
	public static Map<Project2, WTValuedMap> checkInMultiPDMCheckedOutObjs(
			Map<Project2, WTValuedMap> pdmCheckedOutObjs, Project2 deprecatedProject) throws Exception {
		WTValuedMap deprecatedProjPDMCOObjs = pdmCheckedOutObjs.get(deprecatedProject);
		deprecatedProjPDMCOObjs = checkin(deprecatedProjPDMCOObjs.wtValues());
		pdmCheckedOutObjs.put(deprecatedProject, deprecatedProjPDMCOObjs);
		return pdmCheckedOutObjs;
	}

	/**
	 * Work-in-progress checkout into the folder that getCheckoutFolder supplies. Returns the
	 * working copy, which is the object that links must be added to.
	 */
	private static Workable wipCheckout(Workable obj) throws WTException {
		CheckoutLink link = WorkInProgressHelper.service.checkout(obj, WorkInProgressHelper.service.getCheckoutFolder(),
				null, true);
		return (Workable) link.getWorkingCopy();
	}

	private static Workable wipCheckin(Workable obj) throws Exception {
		return WorkInProgressHelper.service.checkin(obj, "");
	}

	/**
	 * On the server, this reads the stored state column for every id in item with a single IN
	 * query, asserts one row per item, and compares each row with state.toString(). On a client,
	 * the same method is invoked on the method server by name, so the argument types listed below
	 * must match this signature exactly.
	 */
	public static void verifyInteropState(InteropState state, WTCollection item) throws Exception {
		if (SERVER) {
			item = CollectionsHelper.manager.refresh(item);

			QuerySpec qs = new QuerySpec();
			int idx0 = qs.appendClassList(Interoperable.class, false);
			qs.appendSelect(QueryUtil.getIopStateAttr(), false);

			long[] oids = item.toIdArray();
			SearchCondition oidIdSrchCond = new SearchCondition(QueryUtil.getOidAttr(), "IN",
					new ArrayExpression(oids));
			qs.appendWhere(oidIdSrchCond, new int[] { idx0 });

			QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);
			Assert.assertEquals(item.size(), qr.size());

			String targetState = state.toString();
			while (qr.hasMoreElements()) {
				Object[] objs = (Object[]) qr.nextElement();
				String sqlState = (String) objs[0];
				Assert.assertEquals(targetState, sqlState);
			}
		} else {
			// Run the check in the method server
			Class<?>[] argTypes = { InteropState.class, WTCollection.class };

			Object[] params = { state, item };
			wt.method.RemoteMethodServer.getDefault().invoke("verifyInteropState",
					SandboxTestHelper.class.getName(), null, argTypes, params);
		}
	}

	/**
	 * Compares each object's state after a refresh. Unlike verifyInteropState, this reads the
	 * objects themselves and has no client or server split.
	 */
	public static void verifyIOPState(IOPState state, WTCollection item) throws Exception {
		item = CollectionsHelper.manager.refresh(item);
		for (Iterator<?> iops = item.persistableCollection().iterator(); iops.hasNext();) {
			Interoperable iop = (Interoperable) iops.next();
			Assert.assertEquals(state, iop.getInteropInfo().getIopState());
		}
	}

	/**
	 * For each container, removes objs from its sandbox baseline; containers without a baseline
	 * are skipped.
	 */
	public static void removeBaseline(WTCollection objs, WTContainer... containers) throws WTException {
		for (WTContainer container : containers) {
			WTContainerRef containerRef = WTContainerRef.newWTContainerRef(container);
			SandboxBaseline sbBaseline = SandboxHelper.service.getSandboxBaseline(containerRef);
			if (sbBaseline != null) {
				BaselineHelper.service.removeFromBaseline(objs, sbBaseline);
			}
		}
	}

	/**
	 * For each container, removes every share map found for objs; when none are found, nothing is
	 * done for that container.
	 */
	public static void removeShares(WTCollection objs, WTContainer... containers) throws WTException {
		WTCollection shareMaps = null;
		for (WTContainer container : containers) {
			WTContainerRef containerRef = WTContainerRef.newWTContainerRef(container);
			shareMaps = DataSharingHelper.service.getAllShareMaps(objs, containerRef, 0);
			if (shareMaps != null && shareMaps.size() > 0) {
				DataSharingHelper.service.removeShares(shareMaps);
			}
		}
	}

	/**
	 * Appends an underscore and the counter, then advances the counter. Example: with the counter
	 * at 1000, uniquify("part") returns part_1000, and the next call gives part_1001.
	 */
	public static String uniquify(String nameBase) {
		return nameBase + "_" + uniqueId++;
	}

	/**
	 * Builds full check-in data for createCheckinMap. The lifecycle and team templates named
	 * Default in the object's container are preferred; when one is missing, the last element of
	 * all such templates is used instead. The target container and folder are the object's own
	 * container and its default cabinet. EPM documents are tested first and also carry their CAD
	 * name; any type other than EPM documents, parts and documents is rejected with its display
	 * identity.
	 */
	private static InitialCheckinData createCheckinData(Interoperable iop) throws Exception {
		WTContainerRef containerRef = iop.getContainerReference();

		LifeCycleTemplate template = LifeCycleHelper.service.getLifeCycleTemplate("Default", containerRef);
		if (template == null) {
			template = (LifeCycleTemplate) LifeCycleHelper.service.findAllTemplates().lastElement();
		}
		LifeCycleTemplateReference templRef = LifeCycleTemplateReference.newLifeCycleTemplateReference(template);

		TeamTemplateReference teamRef = null;
		TeamTemplate team = TeamHelper.service.getTeamTemplate(containerRef, "Default");
		if (team == null) {
			teamRef = (TeamTemplateReference) TeamHelper.service.findTeamTemplates().lastElement();
		} else {
			teamRef = TeamTemplateReference.newTeamTemplateReference(team);
		}

		InitialCheckinData d = new InitialCheckinData();
		d.setTargetContainerRef(containerRef);
		d.setLifeCycleTemplateRef(templRef);
		d.setTeamTemplateRef(teamRef);
		d.setFolder(iop.getContainer().getDefaultCabinet());

		if (iop instanceof EPMDocument) {
			d.setNumber(((EPMDocument) iop).getNumber());
			d.setName(((EPMDocument) iop).getName());
			d.setCadName(((EPMDocument) iop).getCADName());
		} else if (iop instanceof WTPart) {
			d.setNumber(((WTPart) iop).getNumber());
			d.setName(((WTPart) iop).getName());
		} else if (iop instanceof WTDocument) {
			d.setNumber(((WTDocument) iop).getNumber());
			d.setName(((WTDocument) iop).getName());
		} else {
			throw new IllegalArgumentException(IdentityFactory.getDisplayIdentity(iop).toString());
		}
		return d;
	}

	/**
	 * Returns null for a null target, which callers pass on as null check-in data. Otherwise it
	 * copies number and name (and the CAD name for EPM documents), defaults the folder to the
	 * target's default cabinet, and turns off renumbering. Unlike createCheckinData, other types
	 * are accepted and simply carry no number or name.
	 */
	private static InitialCheckinData getInitialCheckinData(Interoperable iop, WTContainer target, Folder targetFolder)
			throws Exception {
		if (target == null) {
			return null;
		}
		InitialCheckinData d = new InitialCheckinData();

		if (iop instanceof EPMDocument) {
			d.setNumber(((EPMDocument) iop).getNumber());
			d.setName(((EPMDocument) iop).getName());
			d.setCadName(((EPMDocument) iop).getCADName());
		}
		if (iop instanceof WTPart) {
			d.setName(((WTPart) iop).getName());
			d.setNumber(((WTPart) iop).getNumber());
		} else if (iop instanceof WTDocument) {
			d.setName(((WTDocument) iop).getName());
			d.setNumber(((WTDocument) iop).getNumber());
		}
		if (targetFolder == null) {
			targetFolder = target.getDefaultCabinet();
		}
		d.setFolder(targetFolder);
		d.setTargetContainerRef(WTContainerRef.newWTContainerRef(target));
		d.setRenumberIfRequired(false);
		return d;
	}

	/**
	 * Turns a null label into an empty string, so debug messages do not begin with the word null.
	 */
	private static String fixTestLabel(String testLabel) {
		String label = testLabel;
		if (label == null) {
			label = "";
		}
		return label;
	}

	/**
	 * Checks the part out into the folder's container and returns the service's result map.
	 */
	public static WTValuedMap checkOutPart(WTPart part, Folder folder) throws Exception {
		WTArrayList array = new WTArrayList();
		array.add(part);
		return (WTValuedMap) SandboxHelper.service.checkout(array, (WTContainerRef) folder.getContainerReference(),
				folder, "checkout note", true);
	}

	/**
	 * Checks the objects in to the destination container's default cabinet.
	 */
	public static WTValuedMap checkin(WTCollection checkedoutObjects, WTContainer destinationContainer)
			throws Exception {
		return checkin(checkedoutObjects, destinationContainer,
				destinationContainer.getDefaultCabinet());
	}

	public static WTValuedMap checkin(Interoperable checkedoutObject, WTContainer destinationContainer)
			throws Exception {
		WTCollection checkedoutObj = new WTArrayList(1, 2);
		checkedoutObj.add(checkedoutObject);
		return checkin(checkedoutObj, destinationContainer);
	}

	/**
	 * Stores a subfolder directly under the container's default cabinet, without the path-based
	 * folder service call that createFolder uses.
	 */
	public static Folder createNewFolder(WTContainer container, String folderName) throws Exception {
		SubFolder newFolder = SubFolder.newSubFolder(folderName, container.getDefaultCabinet());
		newFolder = (SubFolder) PersistenceHelper.manager.store((Persistable) newFolder);
		return newFolder;
	}

	/**
	 * Returns null for empty input. Otherwise the key mask test may deflate the collection before
	 * the refresh, and the state conversion targets the working container's default cabinet.
	 */
	public static WTCollection convertDeprecatedToAbandandoned(WTCollection deprecatedObjs,
			WTContainer workingContainer) throws Exception {
		Cabinet c = workingContainer.getDefaultCabinet();
		WTCollection AbandonedObjs = null;
		if (!deprecatedObjs.isEmpty()) {

			if (2 == deprecatedObjs.getKeyMask())
				deprecatedObjs.deflate();
			CollectionsHelper.manager.refresh(deprecatedObjs);
			AbandonedObjs = SandboxHelper.service.convertIOPState(deprecatedObjs, true, c);
		}

		return AbandonedObjs;
	}

	/**
	 * Writes the text only when debug logging is enabled.
	 */
	public static void log(String txtToBeLogged) {
		if (logger.isDebugEnabled()) {
			logger.debug(txtToBeLogged);
		}
	}

	/**
	 * Creates a workspace named after the table, then creates a generic and its instances in that
	 * workspace's container and folder, with names kept as given. It joins them into a family,
	 * checks everything in, and returns the EPM documents keyed by CAD name.
	 */
	public static Map<String, EPMDocument> createFamilyTable(String tableName, WTPrincipal validUser,
			WTContainer sandbox, String genObjName, String[] instanceNames) throws Exception {
		Map<String, EPMDocument> createdObjs = new HashMap<String, EPMDocument>();

		EPMWorkspace wspace = WorkspaceTestHelper.createWorkspace(tableName, validUser, null, sandbox);

		EPMDocument[] epmDocs = new EPMDocument[instanceNames.length];

		EPMDocument generic = createEPMDocument(genObjName, (WTContainer) wspace.getContainer(),
				wspace.getFolder(), false);

		for (int n = 0; n < instanceNames.length; n++) {
			epmDocs[n] = createEPMDocument(instanceNames[n], (WTContainer) wspace.getContainer(),
					wspace.getFolder(), false);
		}

		Persistable[] persistables = addToFamilyNew(generic, epmDocs);

		// The checked-in set can also hold the family table, and the instanceof test keeps it out
		// of the result.
		WTSet objs = workspaceCheckin(wspace, persistables);
		for (Iterator<?> i = objs.persistableIterator(); i.hasNext();) {
			Object obj = i.next();
			if (obj instanceof EPMDocument) {
				createdObjs.put(((EPMDocument) obj).getCADName(), (EPMDocument) obj);
			}
		}
		return createdObjs;
	}

	/**
	 * Removes the instances, the generic and their family table from the named workspace, then
	 * deletes the table itself.
	 */
	public static void deleteFamilyTable(String workspaceName, EPMDocument epm,
			Collection<EPMDocument> epmInstances) throws WTException, WTPropertyVetoException {
		EPMSepFamilyTable table = EPMFamilyTableHelper.manager.getFamilyTable(epm);
		WTSet objs = new WTHashSet(epmInstances);
		objs.add(epm);
		objs.add(table);
		EPMWorkspaceHelper.manager.removeFromWorkspace(WorkspaceTestHelper.getWorkspace(workspaceName), objs);
		PersistenceHelper.manager.delete(table);
	}

	/**
	 * Fills the results array as family table, refreshed anchor, then refreshed instances, so
	 * three instances give an array of length 5. Each instance is paired with a family option
	 * built from the anchor and the instance's CAD name. When addToFamily returns an empty map,
	 * the array is returned with every slot null.
	 */
	public static Persistable[] addToFamilyNew(EPMDocument anchor, EPMDocument[] epmInstances) throws WTException {
		Persistable[] results = new Persistable[epmInstances.length + 2];
		String oldCADName = "";
		WTKeyedHashMap amap = new WTKeyedHashMap();
		for (int i = 0; i < epmInstances.length; i++) {
			oldCADName = epmInstances[i].getCADName();
			try {
				// FamilyOptions is looked up at run time
				Class<?> familyOptionsClass = Class.forName("wt.epm.FamilyOptions");

				Constructor<?> c = familyOptionsClass.getConstructor(new Class[] { EPMDocument.class, String.class });

				Object familyOption = c.newInstance(new Object[] { anchor, oldCADName });

				amap.put(epmInstances[i], familyOption);
			} catch (Exception ex) {
				if (logger.isDebugEnabled()) {
					logger.debug(ex);
				}

				throw new WTException(ex);
			}
		}
		WTValuedMap valuedmap = EPMFamilyTableHelper.manager.addToFamily((WTKeyedMap) amap);
		if (valuedmap.size() > 0) {
			results[0] = (EPMSepFamilyTable) valuedmap.wtValues().persistableIterator().next();
			results[1] = PersistenceHelper.manager.refresh((Persistable) anchor);
			for (int i = 0; i < epmInstances.length; i++) {
				results[i + 2] = PersistenceHelper.manager.refresh((Persistable) epmInstances[i]);
			}
		}
		return results;
	}

	/**
	 * Returns null when the document has no family table. Otherwise it returns the table, its
	 * generic and then its instances, the same order that addToFamilyNew uses.
	 */
	public static Persistable[] getFamilyFamilyTable(EPMDocument epmDoc) throws WTException {
		Persistable[] result = null;
		EPMSepFamilyTable table = EPMFamilyTableHelper.manager.getFamilyTable(epmDoc);
		if (table != null) {
			List<Persistable> members = new ArrayList<Persistable>(Arrays.asList(table, table.getGeneric()));
			members.addAll(table.getInstances());
			result = members.toArray(new Persistable[members.size()]);
		}
		return result;
	}

	/**
	 * Every entry must be Workable. Each one maps to null, and the workspace service's result set
	 * is returned.
	 */
	public static WTSet workspaceCheckin(EPMWorkspace wspace, Persistable[] persistables) throws WTException {
		WTKeyedMap map = new WTKeyedHashMap();
		for (int i = 0; i < persistables.length; i++) {
			map.put((Workable) persistables[i], null);
		}
		return EPMWorkspaceHelper.manager.checkin(wspace, map);
	}

	/**
	 * Checks the part out once, creates noOfTimes uniquified documents in its container with
	 * docsToBeAdded as the name base, and links each document's master with a reference link
	 * before checking the part in. The map has one entry, keyed by the checked-in part; a count of
	 * zero leaves that entry with an empty list.
	 */
	public static Map<WTPart, List<WTDocument>> createReferenceDocuments(WTPart part, String docsToBeAdded, int noOfTimes)
			throws Exception {
		List<WTDocument> refDocs = new ArrayList<WTDocument>(noOfTimes);
		Map<WTPart, List<WTDocument>> partToRefDocMap = new HashMap<WTPart, List<WTDocument>>();

		WTPart part1 = (WTPart) VCTestHelper.checkout(part);

		for (int i = 0; i < noOfTimes; i++) {
			WTDocument doc = createDocument(part1.getContainer(), docsToBeAdded, null);
			WTPartReferenceLink ref = WTPartReferenceLink.newWTPartReferenceLink(part1,
					(WTDocumentMaster) doc.getMaster());
			PersistenceHelper.manager.save((Persistable) ref);
			refDocs.add(doc);
		}
		part1 = (WTPart) VCTestHelper.checkin(part1);
		partToRefDocMap.put(part1, refDocs);
		return partToRefDocMap;
	}

	/**
	 * Same as createReferenceDocuments, except the describe links point at the document iteration
	 * rather than its master.
	 */
	public static Map<WTPart, List<WTDocument>> createDescribeByDocuments(WTPart part, String docsToBeAdded, int noOfTimes)
			throws Exception {
		List<WTDocument> descLinkedDocs = new ArrayList<WTDocument>(noOfTimes);
		Map<WTPart, List<WTDocument>> partToDescDocMap = new HashMap<WTPart, List<WTDocument>>();

		WTPart part1 = (WTPart) VCTestHelper.checkout(part);

		for (int i = 0; i < noOfTimes; i++) {
			WTDocument doc = createDocument(part1.getContainer(), docsToBeAdded, null);
			WTPartDescribeLink ref = WTPartDescribeLink.newWTPartDescribeLink(part1, doc);
			PersistenceHelper.manager.save((Persistable) ref);
			descLinkedDocs.add(doc);
		}
		part1 = (WTPart) VCTestHelper.checkin(part1);
		partToDescDocMap.put(part1, descLinkedDocs);
		return partToDescDocMap;
	}

	/**
	 * Persistable objects and object references go into a default set, and version references go
	 * into a set built with the extra argument 2, the form used elsewhere here for single-element
	 * collections. Anything else is rejected.
	 */
	public static WTSet createWTSet(Object obj) throws WTException {
		WTSet members = null;
		if (obj instanceof Persistable || obj instanceof wt.fc.ObjectReference) {
			members = new WTHashSet();
			members.add(obj);
		} else if (obj instanceof VersionReference) {
			members = new WTHashSet(1, 2);
			members.add(obj);
		} else {
			throw new WTException("Object must be a Persistable or a WTReference");
		}
		return members;
	}

	/**
	 * List counterpart of createWTSet, with the same rules.
	 */
	public static WTList createWTList(Object obj) throws WTException {
		WTList members = null;
		if (obj instanceof Persistable || obj instanceof wt.fc.ObjectReference) {
			members = new WTArrayList();
			members.add(obj);
		} else if (obj instanceof VersionReference) {
			members = new WTArrayList(1, 2);
			members.add(obj);
		} else {
			throw new WTException("Object must be a Persistable or a WTReference");
		}
		return members;
	}

	public static WTPart createPart(WTContainer container, Folder folder, String nameBase, String testLabel,
			boolean uniquify) throws Exception {
		return createPart(container, folder, nameBase, testLabel, uniquify, true);
	}

	/**
	 * Every createPart overload ends here. The name is uniquified unless uniquify is false. The
	 * part always gets the container and a folder, defaulting to the default cabinet, before the
	 * optional store. An unstored part is returned without logging.
	 */
	public static WTPart createPart(WTContainer container, Folder folder, String nameBase, String testLabel,
			boolean uniquify, boolean store) throws Exception {
		String name = nameBase;
		if (uniquify) {
			name = uniquify(nameBase);
		}
		WTPart part = WTPart.newWTPart(name, name);

		Assert.assertNotNull("Could not create part", part);
		part.setContainer(container);

		if (folder == null) {
			folder = container.getDefaultCabinet();
		}
		FolderHelper.assignLocation((FolderEntry) part, folder);

		if (store) {
			part = (WTPart) PersistenceHelper.manager.store((Persistable) part);
			Assert.assertNotNull("Could not persist part", part);
			String message = fixTestLabel(testLabel);
			if (logger.isDebugEnabled()) {
				logger.debug(message + ": Created part: " + part.getName() + ", " + part.getNumber() + " - "
						+ part.getVersionIdentifier().getValue() + "." + part.getIterationIdentifier().getValue());
			}
		}
		return part;
	}
}
