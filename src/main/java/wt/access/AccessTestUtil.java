/*
 * Builds and tears down the fixtures that access tests run against: users, groups, organizations
 * with their containers, administrative domains, cabinets, folders, and documents and parts placed
 * in a folder with a lifecycle. Each findOrCreate method first looks the object up by name, either
 * in the exchange container's directory context or in the given container, and creates it only
 * when nothing is found, so repeated test runs reuse existing data. Documents and parts are built
 * by a non-persisting builder so that security labels can be set before the first store. The rule
 * and permission helpers switch access enforcement off while they run and restore the caller's
 * setting in a finally block.
 */
package wt.access;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.junit.Ignore;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.doc.WTDocument;
import wt.doc._DepartmentList;
import wt.doc._DocumentType;
import wt.fc.ObjectNoLongerExistsException;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTHashSet;
import wt.folder.Cabinet;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.folder.FolderHelper;
import wt.folder.FolderNotFoundException;
import wt.folder.SubFolder;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.container.WTContainerTemplate;
import wt.inf.template.ContainerTemplateHelper;
import wt.inf.template.DefaultWTContainerTemplate;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.lifecycle.State;
import wt.log4j.LogR;
import wt.org.DirectoryContextProvider;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTOrganization;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.part.WTPart;
import wt.pds.StatementSpec;
import wt.pom.Transaction;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionServerHelper;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionControlHelper;

/*
 * This class contains common methods used by a number of access tests.
 * It is strongly recommended that if more than four test classes use a
 * certain method, that it be placed in this class rather than replicating
 * it across the test classes.
 */
@Ignore("No test cases")
public class AccessTestUtil {

	/**
	 * Shared by the find, create and cleanup methods, which log their target name at trace level.
	 */
	private static final Logger logger = LogR.getLogger(AccessTestUtil.class.getName());

	// finds/creates the user with the passed name.
	public static WTUser findOrCreateUser(String name) throws WTException {
		logger.trace("finding/creating user( "+name+" )");
		WTUser user = null;

		// Users, organizations and groups are looked up and created in the exchange container's
		// directory context, not in any test container.
		WTContainerRef exchangeref = WTContainerHelper.getExchangeRef();
		WTContainer exchange = (WTContainer) exchangeref.getObject();
		DirectoryContextProvider dcontext = exchange.getContextProvider();
		try {
			try {
				user = OrganizationServicesHelper.manager.getUser(name, dcontext);
			} catch (Exception e) {
				logger.trace(e.getLocalizedMessage(), e);
			}
			if (user == null) {
				// The new user's full name and authentication name are both set to the passed
				// name, and its e-mail is derived from it, so one string identifies the user
				// everywhere.
				WTUser organizationuser = WTUser.newWTUser(name, dcontext);
				organizationuser.setFullName(organizationuser.getName());
				organizationuser.setEMail(organizationuser.getName() + "@mail.example");
				organizationuser.setAuthenticationName(organizationuser.getName());
				user = (WTUser) OrganizationServicesHelper.manager.createPrincipal(organizationuser);
			}
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
		return user;
	}

	// finds/creates the organization with the passed name.
	public static WTOrganization findOrCreateOrganization(String name) throws WTException {
		logger.trace("finding/creating organization( "+name+" )");
		WTOrganization organization = null;
		WTContainerRef exchangeref = WTContainerHelper.getExchangeRef();
		WTContainer exchange = (WTContainer) exchangeref.getObject();
		DirectoryContextProvider dcontext = exchange.getContextProvider();
		try {
			// Unlike findOrCreateUser, lookup exceptions here are not caught and propagate to the
			// caller.
			organization = OrganizationServicesHelper.manager.getOrganization(name, dcontext);
			if (organization == null) {
				WTOrganization organizationp = WTOrganization.newWTOrganization(name, dcontext);
				WTOrganization organizationr = (WTOrganization) OrganizationServicesHelper.manager
						.createPrincipal(organizationp);
				// Creating the organization principal is paired with an org container of the same
				// name, built from the exchange's "General" template and marked as a subscriber.
				OrgContainer container = OrgContainer.newOrgContainer(name, WTContainerHelper.service
						.getExchangeContainer());
				container.setContainerTemplate(ContainerTemplateHelper.service.getContainerTemplate(
						WTContainerHelper.service.getExchangeRef(), "General", OrgContainer.class));
				container.setSubscriber(true);
				container = (OrgContainer) WTContainerHelper.service.create(container);
				// The organization is read again by name after both creations, so the returned
				// object is the one the directory service reports, not the instance built above.
				organization = OrganizationServicesHelper.manager.getOrganization(name, dcontext);
			}
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}
		return organization;
	}

	// finds/creates the org container with the passed name.
	public static OrgContainer findOrCreateOrgContainer(String name) throws WTException {
		logger.trace("finding/creating org container( "+name+" )");
		// Matches on exact container name; the index array 0 applies the condition to the first
		// and only class in the query, and if several containers share the name the first result
		// is returned.
		QuerySpec qs = new QuerySpec(OrgContainer.class);
		qs.appendWhere(new SearchCondition(OrgContainer.class, "containerInfo.name", "=", name), new int[] { 0 });
		QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);
		if (qr.hasMoreElements()) {
			return (OrgContainer) qr.nextElement();
		}
		try {
			WTContainerRef exchangeref = WTContainerHelper.service.getExchangeRef();
			OrgContainer organizationcontainerp = OrgContainer.newOrgContainer(name, WTContainerHelper.service
					.getExchangeContainer());
			// An existing "Empty" template under the exchange is preferred; only when none exists
			// does getEmptyTemplate create one.
			WTContainerTemplate containertemplate = ContainerTemplateHelper.service.getContainerTemplate(exchangeref,
					"Empty", OrgContainer.class);

			if (containertemplate == null) {
				containertemplate = getEmptyTemplate(exchangeref, OrgContainer.class);
			}
			organizationcontainerp.setContainerTemplate(containertemplate);
			organizationcontainerp.setSubscriber(true);
			return (OrgContainer) WTContainerHelper.service.create(organizationcontainerp);
		} catch (WTPropertyVetoException e) {
			throw new WTException(e);
		}

	}

	/**
	 * Returns the "Empty" template for containerClass under parentRef, creating one when the
	 * lookup finds nothing.
	 */
	private static WTContainerTemplate getEmptyTemplate(WTContainerRef parentRef, Class containerClass)
			throws WTException, WTPropertyVetoException {
		WTContainerTemplate containerTemplate = ContainerTemplateHelper.service.getContainerTemplate(parentRef,
				"Empty", containerClass);
		if (containerTemplate == null) {
			// The new template records only its name, the class it applies to and a disabled flag
			// before being created under parentRef.
			DefaultWTContainerTemplate newContainerTemplate = DefaultWTContainerTemplate.newDefaultWTContainerTemplate();
			newContainerTemplate.setName("Empty");
			newContainerTemplate.setContainerClassName(containerClass.getName());
			newContainerTemplate.setEnabled(false);
			containerTemplate = ContainerTemplateHelper.service.createContainerTemplate(parentRef,
					newContainerTemplate);
		}
		return containerTemplate;
	}

	// finds/creates the group with the passed name.
	public static WTGroup findOrCreateGroup(String name) throws WTException {
		logger.trace("finding/creating group( "+name+" )");
		WTGroup group = null;
		WTContainerRef exchangeref = WTContainerHelper.getExchangeRef();
		WTContainer exchange = (WTContainer) exchangeref.getObject();
		DirectoryContextProvider dcontext = exchange.getContextProvider();
		// search for group

		group = OrganizationServicesHelper.manager.getGroup(name, dcontext);

		// A missing group is created in the same exchange context; an existing group is returned
		// unchanged.
		if (group == null) {
			WTGroup workinggroup = WTGroup.newWTGroup(name, dcontext);
			group = (WTGroup) OrganizationServicesHelper.manager.createPrincipal(workinggroup);
		}
		return group;
	}

	// finds/creates the domain with the passed name.
	public static AdminDomainRef findOrCreateDomain(AdminDomainRef parentref, String name, String description,
			WTContainerRef orgref) throws WTException {
		logger.trace("finding/creating domain( "+name+" )");
		AdminDomainRef skoperef = null;
		// query for existing child domains
		Iterator i = AdministrativeDomainHelper.manager.getChildDomains(parentref).iterator();

		// go through the children to find the one wanted
		while (i.hasNext()) {
			// Names are compared with case-sensitive equals and the first match ends the scan;
			// only the domains returned by getChildDomains for parentref are searched.
			AdminDomainRef currentref = (AdminDomainRef) i.next();
			if (currentref.getName().equals(name)) {
				skoperef = currentref;
				break;
			}
		}
		if (skoperef == null) {
			try {
				// The description and orgref are used only on creation; an existing domain is
				// returned with its own settings.
				skoperef = AdministrativeDomainHelper.manager.createDomain(parentref, name, description, orgref);
			} catch (WTPropertyVetoException e) {
				throw new WTException(e);
			}
		}
		return skoperef;
	}

	// finds/creates the subfolder with the passed name and org
	public static SubFolder findOrCreateSubFolder(String name, WTContainerRef orgContainerRef) throws WTException {
		logger.trace("finding/creating subfolder( "+name+" )");
		// search for folder or create it if it isn't found.
		Folder folder = null;
		SubFolder subfolder = null;
		try {
			// A missing folder is signalled by FolderNotFoundException, which triggers creation in
			// the same container.
			folder = FolderHelper.service.getFolder(name, orgContainerRef);
		} catch (FolderNotFoundException fnfe) {
			folder = FolderHelper.service.createSubFolder(name, orgContainerRef);
		}
		// If the name resolves to a folder that is not a SubFolder, such as a cabinet, the method
		// returns null instead of that folder.
		if (folder instanceof SubFolder) {
			subfolder = (SubFolder) folder;
		}
		return subfolder;
	}

	// finds/creates the subfolder with the passed name, domain and org
	public static SubFolder findOrCreateSubFolder(String name, WTContainerRef orgref, AdminDomainRef domainref)
			throws WTException {
		logger.trace("finding/creating subfolder( "+name+" )");
		// search for folder or create it if it isn't found.
		Folder folder = null;
		SubFolder subfolder = null;
		try {
			folder = FolderHelper.service.getFolder(name, orgref);
		} catch (FolderNotFoundException fnfe) {
			// Only the creation branch uses domainref; a folder that already exists keeps whatever
			// domain it has.
			folder = FolderHelper.service.createSubFolder(name, domainref, orgref);
		}
		if (folder instanceof SubFolder) {
			subfolder = (SubFolder) folder;
		}
		return subfolder;
	}

	// finds/creates the cabinet with the passed name.
	public static Cabinet findOrCreateCabinet(String name, AdminDomainRef domainref, String description,
			WTContainerRef orgref) throws WTException {
		logger.trace("finding/creating cabinet( "+name+" )");
		Cabinet cabinet = null;
		// search for cabinet
		try {
			// As with folders, domain and description apply only when the cabinet has to be
			// created.
			cabinet = FolderHelper.service.getCabinet(name, orgref);
		} catch (FolderNotFoundException fnfe) {
			cabinet = FolderHelper.service.createCabinet(name, domainref, description, orgref);
		}
		return cabinet;
	}

	// returns a document with the passed name, folder an lifecycle
	public static WTDocument createDocument(String docName, Folder folder, String lifeCycle,
			Map<String, String> initialSecurityLabels) throws Exception {
		logger.trace("creating document( "+docName+" )");
		// Labels are set before store so the document is persisted with them on its first save; a
		// null map stores it without labels.
		WTDocument document = createNonPersistedDocument(docName, folder, lifeCycle);
		if (initialSecurityLabels != null) {
			SecurityLabelsTestHelper.setSecurityLabels(initialSecurityLabels, document);
		}
		document = (WTDocument) PersistenceHelper.manager.store(document);
		return document;
	}

	// returns a document with the passed name, folder an lifecycle
	public static WTDocument createDocument(String docName, Folder folder, String lifeCycle) throws Exception {
		logger.trace("creating document( "+docName+" )");
		WTDocument document = createNonPersistedDocument(docName, folder, lifeCycle);
		document = (WTDocument) PersistenceHelper.manager.store(document);
		return document;
	}

	// doesn't persist the document, used by the caller if they want to set
	// security labels onto that document the first time it stored.
	public static WTDocument createNonPersistedDocument(String docName, Folder folder, String lifeCycle)
			throws Exception {
		// The passed name becomes number, name, title and description, with the default document
		// type and department.
		WTDocument document = WTDocument.newWTDocument(docName, docName, _DocumentType.getDocumentTypeDefault());
		document.setContainerReference(folder.getContainerReference());
		document.setTitle(docName);
		document.setDescription(docName);
		document.setDepartment(_DepartmentList.getDepartmentListDefault());
		// The container reference is set before the lifecycle lookup because the template is found
		// by name in the document's container.
		FolderHelper.assignLocation((FolderEntry) document, folder);
		LifeCycleTemplate model = LifeCycleHelper.service.getLifeCycleTemplate(lifeCycle, document
				.getContainerReference());
		// The template is resolved to its latest iteration before being attached, and
		// setLifeCycle's return value replaces the local document.
		model = (LifeCycleTemplate) VersionControlHelper.getLatestIteration(model, false);
		document = (WTDocument) LifeCycleHelper.setLifeCycle(document, model);
		return document;
	}

	// returns a part with the passed name, folder an lifecycle
	public static WTPart createPart(String partName, Folder folder, String lifeCycle,
			Map<String, String> initialSecurityLabels) throws Exception {
		logger.trace("creating part ( "+partName+" )");
		WTPart part = createNonPersistedPart(partName, folder, lifeCycle);
		// Same label ordering as createDocument: labels go on before the first store, and a null
		// map skips them.
		if (initialSecurityLabels != null) {
			SecurityLabelsTestHelper.setSecurityLabels(initialSecurityLabels, part);
		}

		part = (WTPart) PersistenceHelper.manager.store(part);
		return part;
	}

	// returns a part with the passed name, folder an lifecycle
	public static WTPart createPart(String partName, Folder folder, String lifeCycle) throws Exception {
		logger.trace("creating part ( "+partName+" )");
		WTPart part = createNonPersistedPart(partName, folder, lifeCycle);

		part = (WTPart) PersistenceHelper.manager.store(part);
		return part;
	}

	// doesn't persist the part, used by the caller if they want to set
	// security labels onto that part the first time it stored.
	public static WTPart createNonPersistedPart(String partName, Folder folder, String lifeCycle) throws Exception {
		// partName supplies both number and name; as with documents, the container reference must
		// be set before the lifecycle lookup that searches it.
		WTPart part = WTPart.newWTPart(partName, partName);
		part.setContainerReference(folder.getContainerReference());
		FolderHelper.assignLocation(part, folder);
		LifeCycleTemplate model = LifeCycleHelper.service.getLifeCycleTemplate(lifeCycle, part.getContainerReference());
		model = (LifeCycleTemplate) VersionControlHelper.getLatestIteration(model, false);
		part = (WTPart) LifeCycleHelper.setLifeCycle(part, model);
		return part;
	}

	// deletes the latest iterations of all docs whose number contains the passed text
	public static void cleanupDocs(String number) throws WTException {
		// Matches any document whose master number contains the text; for example "AccTestDoc"
		// matches both "AccTestDoc_08" and "AccTestDoc2_08".
		logger.trace("cleaning up doc id( "+number+" )");
		WTArrayList ha = new WTArrayList();
		WTHashSet docSet = new WTHashSet();

		// search for docs
		QuerySpec docSearchSpec = new QuerySpec(WTDocument.class);
		docSearchSpec.appendWhere(new SearchCondition(WTDocument.class, "master>number", "LIKE",
				"%" + number + "%", false), new int[] { 0 });
		// find fills the passed WTArrayList and returns it.
		ha = (WTArrayList) PersistenceHelper.manager.find(docSearchSpec, ha);
		Iterator itr = ha.persistableIterator();
		while (itr.hasNext()) {
			WTDocument doc = (WTDocument) itr.next();
			// Only latest iterations are collected into a set, which collapses duplicates, and the
			// whole set is deleted in one call.
			if (VersionControlHelper.isLatestIteration(doc)) {
				docSet.add(doc);
			}
		}
		PersistenceHelper.manager.delete(docSet);

	}

	public static void deletePersistable(Persistable toDelete) throws WTException {
		try {
			// Refreshing first deletes the current persisted state rather than a possibly stale
			// copy; if the object is already gone the exception is ignored, so repeated calls do
			// nothing.
			Persistable current = PersistenceHelper.manager.refresh(toDelete);
			PersistenceHelper.manager.delete(current);
		} catch (ObjectNoLongerExistsException econe) {
			// do nothing
		}
	}

	public static void createAccessControlRule(AdminDomainRef admindomainRef, String name, State state,
			WTPrincipalReference principalReference, boolean allow, AccessPermissionSet set,
			AccessPermissionSet restrictedPermissions, AccessPermissionSet overrideablePermissions) throws WTException {
		// setAccessEnforced returns the previous setting, which the finally block restores even
		// when rule creation throws.
		boolean enforcing = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			AccessControlHelper.manager.createAccessControlRule(admindomainRef, name, state, principalReference, allow,
					set, restrictedPermissions, overrideablePermissions);
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enforcing);
		}

	}

	public static AdHocControlled addPermissions(AdHocControlled adHocControlled,
			WTPrincipalReference principalReference, AccessPermissionSet set, AdHocAccessKey key) throws WTException {
		// Restore, permission change and update run in one transaction so a failed step leaves the
		// stored permissions unchanged.
		Transaction trx = new Transaction();
		boolean enforcing = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			trx.start();
			// The object is reloaded from storage before its ad hoc permissions change, so the
			// update writes onto current data.
			PersistenceServerHelper.manager.restore(adHocControlled, false, true, false, true);
			AccessControlServerHelper.manager.addPermissions(adHocControlled, principalReference, set, key);
			PersistenceServerHelper.manager.update(adHocControlled, false);
			trx.commit();
			// Nulling trx marks success; the finally block rolls back only when trx is still set,
			// which means a step threw, and it restores enforcement before that rollback.
			trx = null;
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enforcing);
			if (trx != null) {
				trx.rollback();
			}
		}
		// Returns the same instance that was passed in, now carrying the added permissions.
		return adHocControlled;
	}

	public static AdHocControlled addPermissions(AdHocControlled adHocControlled,
			WTPrincipalReference principalReference, AccessPermissionSet set, AdHocAccessKey key, long expiration)
			throws WTException {
		Transaction trx = new Transaction();
		boolean enforcing = SessionServerHelper.manager.setAccessEnforced(false);
		try {
			trx.start();
			PersistenceServerHelper.manager.restore(adHocControlled, false, true, false, true);
			// Same steps as the overload above, except the expiration is also passed through to
			// addPermissions.
			AccessControlServerHelper.manager.addPermissions(adHocControlled, principalReference, set, key, expiration);
			PersistenceServerHelper.manager.update(adHocControlled, false);
			trx.commit();
			// As in the overload above, a null trx after commit stops the rollback in finally.
			trx = null;
		} finally {
			SessionServerHelper.manager.setAccessEnforced(enforcing);
			if (trx != null) {
				trx.rollback();
			}
		}
		return adHocControlled;
	}
}
