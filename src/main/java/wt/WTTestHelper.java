/*
 * Test-support routines that find or create fixtures (organization and project containers,
 * container templates, folders, documents, plans, deliverables and users) and drive check-out,
 * check-in, team, access and sharing changes on them. Most lookups select objects by a fixed name
 * prefix, skip names the caller lists as protected, and create a new object with the next free
 * four-digit number when nothing is left. Work that must run inside the method server lives in an
 * underscore-prefixed method, and a public wrapper invokes it by name through RemoteMethodServer,
 * unwrapping the remote failure into a WTException. Debug output follows two switches: the VERBOSE
 * constant for most methods and the setVerbose flag for sleep only.
 */
package wt;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.access.AdHocAccessKey;
import wt.access.AdHocControlled;
import wt.access.WTAclEntry;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.admin.AdministrativeDomainHelper;
import wt.admin.DomainAdministered;
import wt.doc.DepartmentList;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.doc.WTDocumentMaster;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectReference;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.fc.ReferenceFactory;
import wt.fc.WTReference;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTSet;
import wt.folder.CabinetBased;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.folder.FolderingInfo;
import wt.folder.IteratedFolderMemberLink;
import wt.folder.SubFolder;
import wt.folder.SubFolderLink;
import wt.inf.container.ExchangeContainer;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.container.WTContainerTemplate;
import wt.inf.container.WTContainerTemplateRef;
import wt.inf.team.ContainerTeam;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamManaged;
import wt.inf.team.ContainerTeamReference;
import wt.inf.team.ContainerTeamServerHelper;
import wt.inf.template.ContainerTemplateHelper;
import wt.inf.template.DefaultWTContainerTemplate;
import wt.inf.template.WTContainerTemplateMaster;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.DirectoryContextProvider;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTOrganization;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.org.WTUser;
import wt.ownership.OwnershipHelper;
import wt.project.Role;
import wt.projmgmt.admin.Project2;
import wt.projmgmt.execution.ProjectPlan;
import wt.projmgmt.resource.Deliverable;
import wt.query.ClassAttribute;
import wt.query.OrderBy;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.session.SessionContext;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.EnumeratorVector;
import wt.util.WTException;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.Iterated;
import wt.vc.Mastered;
import wt.vc.VersionControlHelper;
import wt.vc.wip.CheckoutLink;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.WorkInProgressService;
import wt.vc.wip.Workable;
import wt.workflow.engine.WfExecutionObject;

/**
 * This provides a collection of methods that facilitate creation of objects.
 *
**/

public class WTTestHelper implements RemoteAccess {


//========== Constants ==========

    private static final boolean VERBOSE = true;


    /**
     * Role given to every user that addMember puts on a project team.
     */
    private static final Role OBSERVER = Role.OBSERVER;
    
    private static final Role MANAGER = Role.toRole("PROJECT MANAGER");

    /**
     * Prefix for a name of an org container
    **/
    private static final String ORG_NAME_PREFIX = "$ORG_";

    /**
     * Prefix for a name of a stnadard project
    **/
    private static final String PROJ_NAME_PREFIX = "$PROJECT_";

    private static final String DOC_CLASS_NAME = WTDocument.class.getName();

    /**
     * Prefix for a name of a container
    **/
    private static final String CONTAINER_NAME = "$CONTAINER_";

    /**
     * Prefix for a name of a deli
    **/
    private static final String DELI_NAME = "$DELI_";

    /**
     * Prefix for a name of a doc
    **/
    private static final String DOC_NAME = "$DOC_";

    /**
     * Prefix for a folder name
    **/
    private static final String FOLDER_NAME = "$FOLDER_";

    /**
     * Prefix for a Plan name
    **/
    private static final String PLAN_NAME = "$PLAN_";

    /**
     * Attribute used to query and order names for deliverables, documents, folders and plans, and
     * to match the folder prefix in findFolder.
     */
    private static final String NAME_ATTR = "name";

    /**
     * Set only through setVerbose and read only by sleep; every other debug print follows the
     * VERBOSE constant instead.
     */
    private static boolean verbose = false;


//========== Private Static Data ==========

    // XML File in the XML File dir
    private static final String PROJECT_TEMPLATE_XML_DIR = null;
    private static final String PROJECT_TEMPLATE_XML_FILE = null;

    private static final String WT_HOME;
    private static final String XML_LOAD_FILE_DIR;
    private static final String PROJ_TEMPLATE_XML_FILE;


//========== Static Initializer ==========

    static
    {
        // Each default is built from the one before: the load directory defaults to loadXMLFiles
        // under wt.home, and the template file defaults to createProjectTemplateUIDefault.xml
        // inside that directory; an explicit property replaces either default.
        try {   WTProperties localProperties = WTProperties.getLocalProperties();
                WT_HOME = localProperties.getProperty("wt.home");
                XML_LOAD_FILE_DIR = localProperties.getProperty ("wt.xmlLoadFileDirectory", WT_HOME + File.separator + "loadXMLFiles");
                PROJ_TEMPLATE_XML_FILE = localProperties.getProperty ("wt.projmgmt.admin.createProjectTemplateUIDefaultXMLFile", XML_LOAD_FILE_DIR + File.separator + "createProjectTemplateUIDefault.xml");
        } catch(Throwable e) {
                System.err.println("Error initializing SharingTestHelper");
                e.printStackTrace(System.err);
                // Any failure here is rethrown as ExceptionInInitializerError, so the class fails
                // to load and later references to it fail as well.
                throw new ExceptionInInitializerError(e);
        }
    }


//========== Public Static Methods ==========

    public static void assertTrue (String message, boolean pred) throws WTException
    {
        // Throws a checked WTException rather than using the assert statement, so a failed check
        // travels through the same throws clauses as the platform calls and still fires when
        // assertions are disabled.
        if (!pred) { throw new WTException(message); }
    }

    /**
     * Must be executed server side, meaning that the method is exported. The
     * reason for this is to ensure that we are in the same transaction as the
     * calling method.
    **/

    public static Persistable _update (Persistable obj) 
        throws WTException
    {
        // setAccessEnforced returns the prior setting; holding it lets the finally block restore
        // exactly what the caller had, even when update throws, so the lifted access check ends
        // with this call.
        boolean previous = SessionServerHelper.manager.setAccessEnforced(false);
        try {   PersistenceServerHelper.manager.update(obj); }
        finally { SessionServerHelper.manager.setAccessEnforced(previous); }
        return obj;
    }

    public static Persistable update (Persistable obj) 
       throws WTException
    {
        try {   Class parameterTypes[] = {Persistable.class};
                Object args[] = {obj};
                // A null target with the class name reaches the static _update on the method
                // server; the object it returns is what the caller gets back.
                obj = (Persistable) RemoteMethodServer.getDefault().invoke("_update",
                    WTTestHelper.class.getName(), null, parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                // The server-side failure arrives wrapped in InvocationTargetException; its target
                // exception is taken out and wrapped as a WTException so callers see the real
                // cause. Every remote wrapper below repeats this pattern, and a RemoteException is
                // wrapped the same way.
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
        return obj;
    }

    public static void cleanUpContainerTeam (Project2 project, WTUser user) throws WTException
    {
        // Project2 is handed on as a ContainerTeamManaged, so the project's team and
        // administrators are both cleaned.
        cleanUpContainer(project, user);
    }

    public static void cleanUpContainer (ContainerTeamManaged container, WTUser user) throws WTException
    {
        // Roles are removed first, then administrator membership, and activate runs last so it
        // sees both changes. The argument must also be a WTContainer or the cast throws
        // ClassCastException.
        cleanUpTeam((ContainerTeam) container.getContainerTeamReference().getObject(), user);
        ((WTContainer) container).getAdministrators().removeMember(user);
        ContainerTeamHelper.service.activate(container);
    }

    public static void cleanUpTeam (ContainerTeam team, WTUser user) throws WTException
    {
        // The user is taken out of every role it holds in the team.
        Enumeration roles = findRoles(ContainerTeamReference.newContainerTeamReference(team), user);
        while (roles.hasMoreElements()) {
                ContainerTeamHelper.service.removeMember(team, (Role) roles.nextElement(), user);
        }
    }

    public static Enumeration findRoles (ContainerTeamReference reference, WTUser user) 
        throws WTException
    {
        try {   
            Class parameterTypes[] = {ContainerTeamReference.class, WTUser.class};
            Object[] args = {reference, user};
                // Runs _findRoles on the method server; the enumeration it returns was already
                // filled there.
                return (Enumeration) RemoteMethodServer.getDefault().invoke("_findRoles",
                    WTTestHelper.class.getName(), null, parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
    }

    public static Enumeration _findRoles (ContainerTeamReference reference, WTUser user)
        throws WTException
    {
        // The service's enumeration is drained into an EnumeratorVector so the result holds every
        // role found rather than the service's own enumeration; a user holding no role gives an
        // empty enumeration.
        EnumeratorVector vector = new EnumeratorVector();
        Enumeration keys = ContainerTeamServerHelper.service.findRoles(reference, user);
        while (keys.hasMoreElements()) {
                vector.addElement(keys.nextElement());
        }
        return vector;
    }

    public static void cleanUpContainer (Project2 project, List protectedDocs) throws WTException
    {
        // The project's documents that are not protected go, with all their iterations.
        WTDocument doc;
        // Each pass asks findDocument for the first unprotected latest-iteration document of the
        // project, which also undoes a checkout on it, and deletes its master; the loop ends when
        // findDocument returns null, that is when only protected documents or none remain.
        while ((doc = findDocument(project, protectedDocs)) != null) {
                PersistenceHelper.manager.delete(doc.getMaster());
        }
    }

    public static void cleanUpContainerTeam (Project2 project, List protectedPrincipals) throws WTException
    {
        // Team members that are not protected are taken out of every role they hold, and out of
        // the administrators but for the project's owner.
        Enumeration administrators = project.getAdministrators().members();
        while (administrators.hasMoreElements()) {
                WTPrincipal administrator = (WTPrincipal) administrators.nextElement();
                if (!administrator.equals(project.getOwner()) && !inList(protectedPrincipals, administrator.getName())) {
                        project.getAdministrators().removeMember(administrator);
                }
        }
        ContainerTeam team = (ContainerTeam) project.getContainerTeamReference().getObject();
        // Each role of the team is visited and each principal holding it is removed from that role
        // unless protected; activate runs once after all removals.
        for (Object role : team.getRoles()) {
                Enumeration members = team.getAllPrincipalsForTarget((Role) role);
                while (members.hasMoreElements()) {
                        WTPrincipalReference member = (WTPrincipalReference) members.nextElement();
                        if (!inList(protectedPrincipals, member.getName())) {
                                ContainerTeamHelper.service.removeMember(team, (Role) role, (WTPrincipal) member.getObject());
                        }
                }
        }
        ContainerTeamHelper.service.activate(project);
    }

    /**
     * Remove the sharing permissions of the given object.
    **/
    public static AdHocControlled cleanUpAcl (AdHocControlled adHoc)
        throws WTException
    {
        // Only entries under the sharing key are removed; entries under WNC_CONTAINER, the key
        // grantPrivilege uses, stay in place.
        AccessControlHelper.manager.removePermissions(adHoc, AdHocAccessKey.WNC_SHARING);
        // removePermissions works on the object in memory; update writes the result on the method
        // server with access checks lifted.
        return (AdHocControlled) WTTestHelper.update((Persistable)adHoc);
    }

    public static WTCollection checkout (WTCollection collection) throws WTException {
        try {
        Folder workFolder = WorkInProgressHelper.service.getCheckoutFolder();
        // The whole collection is checked out into the session principal's checkout folder in one
        // call; the service answers with checkout links rather than working copies.
        WTCollection chkoutCol = WorkInProgressHelper.service.checkout(collection, workFolder, 
                                                                       null);
        WTArrayList arr = new WTArrayList();
        Iterator iter = chkoutCol.persistableIterator();
        while (iter.hasNext()) {
                CheckoutLink chkOutL = (CheckoutLink)iter.next();
                Iterated workingCopy = chkOutL.getWorkingCopy();
                // Only each link's working copy is kept, so the result has one element per link,
                // in the order the links were iterated.
                arr.add(workingCopy);
        }
        return arr;
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
    }

    public static Workable checkout (Workable workable) throws WTException {
        Folder folder = WorkInProgressHelper.service.getCheckoutFolder();
        return checkout(workable, folder);
    }

    public static Workable checkout (Workable workable, Folder folder) throws WTException {
        // Refreshed first so the checked-out state is read from the database and not from a stale
        // in-memory object; an object already checked out fails at once, with its short oid string
        // in the message.
        workable = (Workable)PersistenceHelper.manager.refresh(workable);
        if (WorkInProgressHelper.isCheckedOut(workable)) {
                throw new WTException(getOidString(workable) + " is already checked out.");
        }
        try {
        CheckoutLink chkOutL = WorkInProgressHelper.service.checkout(workable, folder,null);
        Workable workingCopy = (Workable)chkOutL.getWorkingCopy();
        // When the target folder belongs to another container than the working copy, the working
        // copy is moved to the folder's container and saved. For example, checking out a document
        // of project A into a folder of project B gives a working copy whose container is B; with
        // matching containers the link's working copy is returned as is.
        if ((workingCopy instanceof WTContained) && 
            (!folder.getContainerReference().equals(((WTContained) workingCopy).getContainerReference()))) {
                ((WTContained) workingCopy).setContainerReference(folder.getContainerReference());
                workingCopy = (Workable)PersistenceHelper.manager.save(workingCopy);
        }
        return workingCopy;
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
    }

    public static Workable checkin (Workable workingCopy) throws WTException {
        workingCopy = (Workable)PersistenceHelper.manager.refresh(workingCopy);
        // The object must be checked out by the current session principal; otherwise the check-in
        // stops here with a WTException.
        if (!WorkInProgressHelper.isCheckedOut(workingCopy, SessionHelper.manager.getPrincipal())) {
                throw new WTException(getOidString(workingCopy) + " is already checked by another user.");
        }
        // Callers may pass the original object; it is replaced by its working copy, and the
        // check-in is done on that working copy.
        if (!WorkInProgressHelper.isWorkingCopy(workingCopy)) {
          workingCopy = WorkInProgressHelper.service.workingCopyOf(workingCopy);
        }
        try {
        workingCopy = (Workable)WorkInProgressHelper.service.checkin(workingCopy, null);
        // After check-in the new iteration and its master are put into the master's container and
        // that container's default domain by _setContainer. Inside the method server it is called
        // directly; from a client it is invoked by name, with the same exception unwrapping as
        // update.
        Mastered master = workingCopy.getMaster();
        if (master instanceof WTContained) {
                WTContainer container = ((WTContained) master).getContainer();
                if (RemoteMethodServer.ServerFlag) {
                        workingCopy = (Workable) _setContainer((WTContained) workingCopy, container);
                } else {
                   try {
                        Class parameterTypes[] = {WTContained.class, WTContainer.class};
                        Object[] args = {(WTContained)workingCopy, container};
                        workingCopy = (Workable) RemoteMethodServer.getDefault().invoke("_setContainer",
                                                                                        WTTestHelper.class.getName(),
                                                                                        null, parameterTypes, 
                                                                                        args);
                   }
                   catch (InvocationTargetException ite) {
                        Throwable ex = ite.getTargetException();
                        throw new WTException(ex); }
                   catch (RemoteException re) { throw new WTException(re); }
                }
        }
        return workingCopy;
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
    }

    public static WTCollection checkin (WTCollection workingCopies) throws WTException {
        WTCollection returnedCol;
        WTArrayList toChk = new WTArrayList();
        Iterator iter = workingCopies.persistableIterator();
        // The service is read once into a local so the loop and the batch check-in below use the
        // same instance.
        WorkInProgressService service = WorkInProgressHelper.service;
        while (iter.hasNext()) {
                Workable wc = (Workable)iter.next();
                // Each element is replaced by its working copy when it is not one already, so the
                // whole set can be checked in with a single service call.
                if (WorkInProgressHelper.isWorkingCopy(wc))
                   toChk.add(wc);
                else
                toChk.add(service.workingCopyOf(wc));
        }
        try {
        // One check-in for the whole batch; a property veto is rethrown as a WTException.
        returnedCol = service.checkin(toChk, null);
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
        WTArrayList arr = new WTArrayList();
        iter = returnedCol.persistableIterator();
        while (iter.hasNext()) {
                Workable workingCopy = (Workable)iter.next();
                Mastered master = workingCopy.getMaster();
                // Each checked-in object whose master is contained is re-aligned with the master's
                // container through the method server. The collection returned holds the objects as
                // they stand afterwards.
                if (master instanceof WTContained) {
                    WTContainer container = ((WTContained) master).getContainer();
                    // Unlike the single-object checkin, this loop always invokes _setContainer
                    // through the method server, even when ServerFlag is set.
                    try {
                        Class parameterTypes[] = {WTContained.class, WTContainer.class};
                        Object[] args = {(WTContained)workingCopy, container};
                        workingCopy = (Workable) RemoteMethodServer.getDefault().invoke(
                            "_setContainer", WTTestHelper.class.getName(),
                            null, parameterTypes, args);
                    }
                    catch (InvocationTargetException ite) {
                        Throwable ex = ite.getTargetException();
                        throw new WTException(ex); }
                    catch (RemoteException re) { throw new WTException(re); }

                }
                arr.add(workingCopy);
        }
        return arr;
    }

    public static Workable _checkout (WTUser user, Workable workable, boolean checkAccess)
        throws WTException
    {
        // newContext makes a fresh session context current and returns the one it replaced; the
        // finally block puts that one back, so the principal switch and any lifted access check
        // apply only to the checkout below.
        SessionContext ctx = SessionContext.newContext();
        try {
                SessionHelper.manager.setPrincipal(user.getName());
                // With checkAccess true the checkout runs under the normal access checks for the
                // user just set as principal.
                if (!checkAccess) {
                        SessionServerHelper.manager.setAccessEnforced(false);
                }
                // Delegates to the one-argument checkout, which uses the checkout folder of the
                // session principal, now this user, and refuses an object already checked out.
                workable = WTTestHelper.checkout(workable);
        } finally {
                SessionContext.setContext(ctx);
        }
        return workable;
    } 

    public static Workable _checkin (WTUser user, Workable workable, boolean checkAccess)
        throws WTException
    {
        SessionContext ctx = SessionContext.newContext();
        try {
                SessionHelper.manager.setPrincipal(user.getName());
                WTUser admin = (WTUser) SessionHelper.manager.getAdministrator();
                if (!checkAccess) {
                        SessionServerHelper.manager.setAccessEnforced(false);
                }
                // checkin already sets container and domain from the master; setContainer then
                // sets the container reference of the iteration and its master again from the
                // master's container reference and writes both through the server persistence
                // helper.
                workable = WTTestHelper.checkin(workable);
                Mastered master = workable.getMaster();
                if (master instanceof WTContained) {
                        workable = (Workable) setContainer((WTContained)workable, ((WTContained)master).getContainerReference());
                }
        } finally {
                SessionContext.setContext(ctx);
        }
        return workable;
    }

    public static Workable checkout (WTUser user, Workable workable)
        throws WTException
    {
        // Refreshed on the caller's side so the server receives the object's current persisted
        // state.
        workable = (Workable)PersistenceHelper.manager.refresh(workable);
        try
        {
            Class parameterTypes[] = {WTUser.class, Workable.class, boolean.class};
            // This overload always passes true, so _checkout keeps access checks on for the given
            // user.
            Object[] args = {user, workable, new Boolean (true)};
            workable = (Workable) RemoteMethodServer.getDefault().invoke(
                "_checkout", WTTestHelper.class.getName(), null,
                parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
        return workable;
    }

    public static Workable checkout (WTUser user, Workable workable, boolean checkAccess)
        throws WTException
    {
        workable = (Workable)PersistenceHelper.manager.refresh(workable);
        try
        {
            Class parameterTypes[] = {WTUser.class, Workable.class, boolean.class};
            // Same as the overload above, except that the caller decides whether _checkout lifts
            // access enforcement.
            Object[] args = {user, workable, new Boolean (checkAccess)};
            workable = (Workable) RemoteMethodServer.getDefault().invoke(
                "_checkout", WTTestHelper.class.getName(), null,
                parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
        return workable;
    }

    public static Workable undoCheckout (Workable workable)
        throws WTException
    {
        try
        {
            // The object the service returns after discarding the working copy replaces the
            // argument; a property veto becomes a WTException.
            workable = WorkInProgressHelper.service.undoCheckout(workable);
        }
        catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
        return workable;
    }

    public static WTCollection undoCheckouts(WTCollection workables) 
        throws WTException
    {
        try
        {
            // Batch form of undoCheckout: the collection the service returns replaces the
            // argument, and a veto is wrapped the same way.
            workables = WorkInProgressHelper.service.undoCheckouts(workables);
        }
        catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
        return workables;
    }

    public static Workable checkin (WTUser user, Workable workable)
        throws WTException
    {
        workable = (Workable)PersistenceHelper.manager.refresh(workable);
        try
        {
            Class parameterTypes[] = {WTUser.class, Workable.class, boolean.class};
            // Always passes true, so _checkin checks access for the given user; the next overload
            // lets the caller choose.
            Object[] args = {user, workable, new Boolean (true)};
            workable = (Workable) RemoteMethodServer.getDefault().invoke(
                "_checkin", WTTestHelper.class.getName(), null,
                parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
        return workable;
    }

    public static Workable checkin (WTUser user, Workable workable, boolean checkAccess)
        throws WTException
    {
        workable = (Workable)PersistenceHelper.manager.refresh(workable);
        try
        {
            Class parameterTypes[] = {WTUser.class, Workable.class, boolean.class};
            // The caller's checkAccess flag is boxed and passed on to _checkin unchanged.
            Object[] args = {user, workable, new Boolean (checkAccess)};
            workable = (Workable) RemoteMethodServer.getDefault().invoke(
                "_checkin", WTTestHelper.class.getName(), null,
                parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
        return workable;
    }

    public static AdHocControlled grantPrivilege (WTPrincipal principal, AdHocControlled adHoc, AccessPermission priv)
        throws WTException
    {
        // Refreshed so the permission is added to the current persisted state of the object.
        adHoc = (AdHocControlled)PersistenceHelper.manager.refresh(adHoc);
        WTPrincipalReference reference = WTPrincipalReference.newWTPrincipalReference(principal);
        // The entry goes under the WNC_CONTAINER ad hoc key, the key that getDocument clears;
        // cleanUpAcl clears WNC_SHARING instead.
        AccessControlHelper.manager.addPermission(adHoc, reference, priv, AdHocAccessKey.WNC_CONTAINER);
        // addPermission changes the object in memory; update writes it on the server with access
        // checks lifted and returns the stored object.
        adHoc = (AdHocControlled) WTTestHelper.update((Persistable)adHoc);
        return adHoc;
    }

    /**
     * add a user to the project team of the project.
    **/
    public static void addMember (Project2 project, WTUser user) throws WTException
    {
    	ContainerTeam team = (ContainerTeam)project.getContainerTeamReference().getObject();
        // The user joins the team in the OBSERVER role, and activate runs on the project after the
        // role change.
        team.addPrincipal(OBSERVER, user);
        ContainerTeamHelper.service.activate(project);
    }

    /**
     * Add a manager to a project.
    **/
    public static void addManager (Project2 project, WTUser user) throws WTException
    {
    	// A manager is made by adding the user to the project's administrators group; unlike
    	// addMember, activate is not called afterwards.
    	WTGroup group = project.getAdministrators();
        if (VERBOSE) { System.out.println("   project = " + project.getName() + ", group = " + WTTestHelper.getOid(group)); }
        group.addMember(user);
    }

    /**
     * Create an org container with the given name.
    **/
    public static WTContainer createContainer (String name) throws WTException
    {
        // The new org container is parented to the exchange container and has sharing switched on
        // before the container service creates it.
        try {   WTContainer container = (WTContainer)OrgContainer.newOrgContainer(name, WTContainerHelper.service.getExchangeContainer());
                container.setSharingEnabled(true);
                container = WTContainerHelper.service.create(container);
                return container;
        }
        catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
    }

    /**
     * Create a deliverable in the plan of the given container.
    **/
    public static Deliverable createDeliverable (WTContainer container) throws WTException
    {
        // The name comes from getUniqueDeliverableName, and the deliverable is attached to the
        // container's $PLAN_ plan, which getPlan creates when none exists.
        String name = getUniqueDeliverableName();
        Deliverable deli = Deliverable.newDeliverable(getPlan(container));
        deli.setName(name);
        deli = (Deliverable)PersistenceHelper.manager.save(deli); 
        return deli;
    }

    /**
     * Create a doc in a folder of the given project.
    **/
    public static WTDocument createDocument (Project2 project) throws WTException
    {
        // getFolder picks or creates a $FOLDER_ sub-folder in the project's default cabinet, and a
        // uniquely named document is then created in it.
        return WTTestHelper.createDocument(getFolder(project), WTTestHelper.getUniqueDocName());
    }

    /**
     * Create a given doc in the given folder
    **/
    public static WTDocument createDocument (wt.folder.Folder folder) throws WTException
    {
        return WTTestHelper.createDocument(folder, WTTestHelper.getUniqueDocName());
    }

    /**
     * This must always be run on the server!
    **/
    public static WTDocument _createDocument (String name, wt.folder.Folder folder) throws WTException
    {
        String parLoc = wt.folder.FolderHelper.getFolderPath(folder);

        WTDocument doc = null;
        try {
                // Name and number are both set to name; document type and department are the first
                // selectable values of their default sets, so an empty set throws
                // ArrayIndexOutOfBoundsException.
                doc = (WTDocument) WTDocument.newWTDocument(name, name, (DocumentType)DocumentType.getDocumentTypeDefault().getSelectableValueSet()[0]);
                doc.setDepartment((DepartmentList)DepartmentList.getDepartmentListDefault().getSelectableValueSet()[0]);
                // The container comes from the folder through getContainerReference, which checks
                // WTContained, then DomainAdministered, then CabinetBased.
                WTContainerRef containerRef = WTTestHelper.getContainerReference(folder);
                doc.setContainerReference(containerRef);
                WTContainer container = (WTContainer)containerRef.getObject();
                WTOrganization org = null;
                // Organization is the container's own when it is an org container, otherwise its
                // parent's when that parent is an org or exchange container, and null in any other
                // case. A project inside an org container thus gives its documents that org's
                // organization.
                if (container instanceof OrgContainer) {
                        org = ((OrgContainer)container).getOrganization();
                } else {
                	WTContainer superContainer = container.getContainer();
                	if (superContainer instanceof OrgContainer) {
	                        org = ((OrgContainer)superContainer).getOrganization();
                	} else if (superContainer instanceof ExchangeContainer) {
	                        org = ((ExchangeContainer)superContainer).getOrganization();
                	}
                }
                doc.setOrganization(org);
		// Domain is the container's default domain and owner is the session principal; store then
		// persists the document in the folder set through FolderingInfo.
		doc.setDomainRef(container.getDefaultDomainReference());
                doc.setDescription(name);
                doc.setContainerReference(containerRef);
                doc.setFolderingInfo(FolderingInfo.newFolderingInfo(folder));
                OwnershipHelper.setOwner(doc, SessionHelper.manager.getPrincipal());
                doc = (WTDocument)PersistenceHelper.manager.store(doc);
        }
        catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
        return doc;
    }


    public static WTCollection toWTCollection(QueryResult qr)
        throws WTException
    {
        // Copies the first size() entries of the result's underlying vector in order, without
        // moving the QueryResult cursor; each entry must be Persistable or the cast fails.
        WTArrayList wtal = new WTArrayList(qr.size());
        List arrlist = qr.getObjectVectorIfc().getVector();
        int end = qr.size();
        for(int i=0; i<end; i++) {
                wtal.add((Persistable)arrlist.get(i));
        }
        return wtal;
    }

    public static WTSet toWTSet(QueryResult qr)
        throws WTException
    {
        // Same copy into a hash set, so an object that appears twice in the result is kept once.
        WTHashSet wts = new WTHashSet(qr.size());
        List arrlist = qr.getObjectVectorIfc().getVector();
        int end = qr.size();
        for(int i=0; i<end; i++) {
                wts.add((Persistable)arrlist.get(i));
        }
        return wts;
    }

    /**
     * Create a doc in the default cabinet of the container.
    **/
    public static WTDocument createDocument (WTContainer container)  throws WTException
    {
        // Goes straight to the container's default cabinet rather than to a $FOLDER_ sub-folder.
        return WTTestHelper.createDocument(container.getDefaultCabinet(), WTTestHelper.getUniqueDocName());
    }

    /**
     * Create a doc in the folder, directly on the server or through the method server.
    **/
    public static WTDocument createDocument (wt.folder.Folder folder, String name) throws WTException
    {
        if (VERBOSE) { System.out.println("=> createDocument: " + name + ", folder = " + folder.getName()); }
           // ServerFlag is true inside the method server; there the document is created directly,
           // anywhere else _createDocument is invoked remotely and the stored document is
           // returned.
           if (RemoteMethodServer.ServerFlag) {
            return WTTestHelper._createDocument(name, folder);
        } else {
                try {   Class parameterTypes[] = {String.class, wt.folder.Folder.class};
                        Object[] args = {name, folder};
                        WTDocument doc = (WTDocument)RemoteMethodServer.getDefault().invoke("_createDocument",
                                                                                    WTTestHelper.class.getName(), null,
                                                                                    parameterTypes, args);
                        if (VERBOSE) { System.out.println("   createDocument - OUT: " + getOid(doc)); }
                        return doc;
                }
                catch (InvocationTargetException ite) {
                        Throwable ex = ite.getTargetException();
                        throw new WTException(ex); }
                catch (RemoteException re) { throw new WTException(re); }
        }
    }

    /**
     * This must always be run on the server!
    **/
    public static WTContained setContainer (WTContained contained, WTContainerRef containerRef)
        throws WTException
    {
        // The container reference is set on the object and, for an iterated object whose master is
        // WTContained, on the master too, each written with PersistenceServerHelper; the domain is
        // left as it is, unlike _setContainer.
        try {   contained.setContainerReference(containerRef);
                PersistenceServerHelper.manager.update(contained);
                if (contained instanceof Iterated) {
                        Mastered master = ((Iterated)contained).getMaster();
		        if (master instanceof WTContained) {
	                        ((WTContained)master).setContainerReference(containerRef);
                                PersistenceServerHelper.manager.update(master);
                        }
                }
        } catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
        return contained;
    }

    /**
     * create a folder in the parent folder
    **/
    public static wt.folder.Folder createFolder (wt.folder.Folder parent, WTContainerRef container, String name) throws WTException
    {
        if (VERBOSE) { System.out.println("=> createFolder: folder name = " + name); }
        // The path is the parent's path plus the name: a parent at /Default with name Sub gives
        // /Default/Sub. The created folder is assigned to parent and returned.
        String path = wt.folder.FolderHelper.getFolderPath(parent) + "/" + name;
        parent = FolderHelper.service.createSubFolder(path, null, container);
        if (VERBOSE) { System.out.println("   createFolder - OUT: " + parent.getName() + ", path = " + parent.getFolderPath()); }
        return parent;
    }

    /**
     * Create a uniquely named sub folder in the parent folder.
    **/
    public static wt.folder.Folder createFolder (wt.folder.Folder parent, WTContainer container) throws WTException
    {
        WTContainerRef ref = WTContainerRef.newWTContainerRef(container);
        // Same as the overload above, with a unique $FOLDER_ name and a container reference built
        // from the container.
        String name = WTTestHelper.getUniqueFolderName();
        if (VERBOSE) { System.out.println("==> createFolder: " + name + ", container = " + container.getName()); }
        String path = wt.folder.FolderHelper.getFolderPath(parent) + "/" + name;
        parent = FolderHelper.service.createSubFolder(path, null, ref);
        if (VERBOSE) { System.out.println("   createFolder - OUT: " + parent.getName() + ", path = " + parent.getFolderPath());}
        return parent;
    }

    /**
     * Create a given plan in the given container.
    **/
    public static ProjectPlan createPlan (WTContainer container) throws WTException
    {
        String name = getUniquePlanName();
        // The plan is bound to the container through a new reference and named with the next free
        // $PLAN_ number.
        ProjectPlan plan = ProjectPlan.newProjectPlan(WTContainerRef.newWTContainerRef(container));
        plan.setName(name);
        plan = (ProjectPlan)PersistenceHelper.manager.save(plan); 
        return plan;
    }

    /**
     * find an org container
    **/
    public static OrgContainer findOrgContainer () throws WTException
    {
        if (VERBOSE) { System.out.println("=> findOrgContainer"); }
        QuerySpec qs = new QuerySpec(OrgContainer.class);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("   # org containers = " + qr.size()); }
        OrgContainer container = null;
        while (qr.hasMoreElements()) {
                container = (OrgContainer)qr.nextElement();
                if (VERBOSE) { System.out.println("   ... " + container.getName()); }
                // The first org container whose name starts with $ORG_ or $CONTAINER_ is returned;
                // container is reset to null on every miss, so a loop that runs out returns null.
                if (container.getName().startsWith(ORG_NAME_PREFIX) || container.getName().startsWith(CONTAINER_NAME)) {
                        break;
                } else {
                        container = null;
                }
        }
        if (VERBOSE) { System.out.println("   findOrgContainer - OUT: " + getOid(container)); }
        return container;
    }

    /**
     * get or create an org container
    **/
    public static OrgContainer getOrgContainer () throws WTException
    {
        OrgContainer container = findOrgContainer();
        if (container != null) {
                return container;
        } else {
                // A new org needs a template named like itself, fetched or created by
                // getOrgTemplate, and takes the next free $ORG_ number from containerInfo.name.
                String name = getUniqueObjName(OrgContainer.class, "containerInfo.name", ORG_NAME_PREFIX);
                return createOrganization(getOrgTemplate(name), name);
        }
    }

    /**
     * Create an org container from the given template.
    **/
    public static OrgContainer createOrganization (WTContainerTemplate template, String name) throws WTException
    {
         if (VERBOSE) { System.out.println("=> createOrganization: template = " + template.getName() + ", name = " + name); }
        // Parented to the exchange container, with the exchange's system domain and no domain
        // inheritance, sharing on and the given template; the session principal must be a WTUser
        // for the creator cast.
        try {   ExchangeContainer exchange = (ExchangeContainer)WTContainerHelper.service.getExchangeRef().getObject();
                OrgContainer organization = OrgContainer.newOrgContainer(name, exchange);
                organization.setContainer(exchange);
                organization.setCreator((WTUser)SessionHelper.getPrincipal());
                organization.setDescription(name);
                organization.setSubscriber(true);
                organization.setDomainRef(exchange.getSystemDomainReference());
                organization.setInheritedDomain(false);
                organization.setSharingEnabled(true);
			        organization.setContainerTemplate(template);
                organization.setSubscriber(true);
                organization = (OrgContainer)WTContainerHelper.service.create(organization);
                if (VERBOSE) { System.out.println("   createOrganization - OUT: " + getOidString(organization)); }
                return organization;
        }
        catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
    }

    /**
     * Create a container template through the method server.
    **/
   private static WTContainerTemplate createContainerTemplate (String name, String type, String description, WTContainerRef parentRef)
       throws WTException
   {
         if (VERBOSE) { System.out.println("=> createContainerTemplate: " + name + ", type = " + type + ", parent = " + parentRef); }
       try {
          Class parameterTypes[] = {String.class, String.class, String.class, WTContainerRef.class};
          Object[] args = {name, type, description, parentRef};
          // Runs _createContainerTemplate on the method server and returns the template it
          // created.
          WTContainerTemplate template = (WTContainerTemplate) RemoteMethodServer.getDefault().invoke(
              "_createContainerTemplate", WTTestHelper.class.getName(), null, parameterTypes,
              args);
          if (VERBOSE) { System.out.println("   createContainerTemplate - OUT: " + getOidString(template)); }
          return template;
       }
       catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
   }

   public static WTContainerTemplate _createContainerTemplate (String name, String type, String description, WTContainerRef parentRef)
       throws WTException
   {
    try {
       // An enabled master holding name, container class name and description is attached to a
       // fresh template, which the template service then creates under parentRef.
       DefaultWTContainerTemplate template = new DefaultWTContainerTemplate();
       WTContainerTemplateMaster master = WTContainerTemplateMaster.newWTContainerTemplateMaster();
       master.setName(name);
       master.setContainerClassName(type);
       master.setDescription(description);
       master.setEnabled(true);
       template.setMaster(master);
       template = (DefaultWTContainerTemplate) ContainerTemplateHelper.service.createContainerTemplate(parentRef, template);
       return template;
    }
    catch (WTPropertyVetoException wtpve) {
              throw new WTException(wtpve); }
   }
    
    /**
     * Get or create an org template
    **/
    public static WTContainerTemplate getOrgTemplate (String name) throws WTException
    {
        WTContainerRef parentRef = WTContainerHelper.service.getExchangeRef();
        // Lookup is by the exchange as parent, the template name and the OrgContainer class; a
        // miss creates a template whose description is its name.
        WTContainerTemplateRef templateRef = ContainerTemplateHelper.service.getContainerTemplateRef(parentRef, name, OrgContainer.class.getName());
        if (templateRef != null) {
                return (WTContainerTemplate)templateRef.getObject();
        } else {
                return createContainerTemplate(name, OrgContainer.class.getName(), name, parentRef);
        }
    }

    /**
     * Get or create a project template
    **/
    public static WTContainerTemplate getProjectTemplate (OrgContainer container) throws WTException
    {
        if (VERBOSE) { System.out.println("=> getProjectTemplate: " + (container == null ? "null" : container.getName())); }
        QuerySpec qs = new QuerySpec(DefaultWTContainerTemplate.class);
        // With no container, templates are matched by a name starting with $PROJECT_; with one, by
        // that container's oid. Either way only latest iterations pass, so getNewProject, which
        // passes null, can receive a $PROJECT_ template from any container.
        if (container == null) {
                qs.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class, "master>name", SearchCondition.LIKE, PROJ_NAME_PREFIX + "%"), 0);
        } else {
                qs.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class, "containerReference.key", SearchCondition.EQUAL, getOid(container)), 0);
        }
        qs.appendAnd();
        SearchCondition latestSC = VersionControlHelper.getSearchCondition(DefaultWTContainerTemplate.class, true);
        qs.appendWhere(latestSC, 0);

        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("   # templates = " + qr.size()); }
        WTContainerTemplate c = null;
        if (qr.hasMoreElements()) {
                c = (WTContainerTemplate)qr.nextElement();
        } else {
	        // When nothing matches, the template is created under the given container, or under
	        // getOrgContainer's result when none was given, with the bare prefix $PROJECT_ as
	        // name; that name matches the prefix pattern, so the next call without a container
	        // finds it instead of creating another.
	        if(container == null) 
		{
                      container = getOrgContainer();
		}
        c = createContainerTemplate(PROJ_NAME_PREFIX, 
                            Project2.class.getName(), 
                            PROJ_NAME_PREFIX, 
                            WTContainerRef.newWTContainerRef(container)); 
        }
        if (VERBOSE) { System.out.println("   getProjectTemplate - OUT: " + c.getName() + ", oid = " + getOid(c)); }
        return c;
    }

    /**
     * find a project
    **/
    public static Project2 findProject (List protectedProjs) throws WTException
    {
    QuerySpec qs = new QuerySpec(Project2.class);

	// Only $PROJECT_ names are read, and the first name not in protectedProjs is returned, in no
	// set order; null when every match is protected or none exists.
	qs.appendWhere(new SearchCondition(Project2.class, "containerInfo.name", SearchCondition.LIKE, PROJ_NAME_PREFIX + "%"), 0);
	                                                                                                                                                                               
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("=> findProject: qr size = " + qr.size()); }
        Project2 project = null;
        while (qr.hasMoreElements()) {
                project = (Project2)qr.nextElement();
                if (!inList(protectedProjs, project.getName())) {
					return project;
                }
        }
        return null;
    }

    /**
     * Get all projects through the method server.
    **/
    public static QueryResult getAllProjects () throws WTException
    {
        try
        {
            // The remote method takes no arguments, so null parameter types and null arguments are
            // passed.
            return (QueryResult) RemoteMethodServer.getDefault().invoke("_getAllProjects",
                WTTestHelper.class.getName(), null, null, null);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
    }

    /**
     * This must always be done on the server
    **/
    public static QueryResult _getAllProjects() throws WTException
    {
        // Unfiltered query of every Project2, run through the server persistence helper.
        return PersistenceServerHelper.manager.query(new QuerySpec(Project2.class));
    }

    /**
     * Find a project whose name is not in a protected list. Create one if not found.
    **/
    public static Project2 getProject (List protectedProjs) throws WTException
    {
		Project2 project = findProject(protectedProjs);
        if (project == null) {
                project = getNewProject();
        }
	    // Sharing is switched on and the project saved when it is off; createProject leaves
	    // sharing off, so a project just made by getNewProject is saved a second time here.
	    if (!project.isSharingEnabled()) {
                try {
                project.setSharingEnabled(true);
                } catch (WTPropertyVetoException e) {
                        throw new WTException(e);
                }
				project = (Project2)PersistenceHelper.manager.save(project);
        }
        return project;
    }

    /**
     * get a project
    **/
    public static Project2 getProject () throws WTException
    {
        return getProject(new ArrayList());
    }

    /**
     * Create new project
    **/
    public static Project2 getNewProject () throws WTException
    {
        if (VERBOSE) { System.out.println("=> getNewProject"); }
        Project2 project;
        // The template comes from getProjectTemplate(null); its container must be an org container
        // for the cast, and the project is created there with the next free $PROJECT_ name.
        DefaultWTContainerTemplate template = (DefaultWTContainerTemplate)getProjectTemplate(null);
        OrgContainer orgContainer = (OrgContainer)template.getContainerReference().getObject();
        project = createProject(orgContainer, template, getUniqueProjectName());
        return project;
    }

    /**
     * Create a project in the org container from the given template.
    **/
    public static Project2 createProject (OrgContainer orgContainer, WTContainerTemplate template, String name) throws WTException
    {
        if (VERBOSE) { System.out.println("=> createProject: " + name); }
        try {   Project2 project = Project2.newProject2();
                project.setContainer(orgContainer);
                project.setCreator((WTUser)SessionHelper.getPrincipal());
                project.setDescription(name);
                project.setName(name);
                // The domain is the org's system domain with no inheritance; sharing starts off
                // and getProject turns it on.
                project.setDomainRef(orgContainer.getSystemDomainReference());
                project.setInheritedDomain(false);
                project.setSharingEnabled(false);
                project.setContainerTemplate(template);
                project = (Project2)WTContainerHelper.service.create(project);
                if (VERBOSE) { System.out.println("   createProject - OUT: " + getOid(project)); }
                return project;
        }
        catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
    }

    public static void _createNewContext (WTUser user) throws WTException
    {
        // Nothing here puts the previous context back, so the principal set below stays in effect
        // after the method returns.
        SessionContext.newContext();
        SessionHelper.manager.setPrincipal(user.getName());
    }

    public static void createNewContext (WTUser user) throws WTException
    {
        try
        {
            Class parameterTypes[] = {WTUser.class};
            Object[] args = {user};
            // Runs _createNewContext on the method server, so the context switch is made by the
            // server-side method.
            RemoteMethodServer.getDefault().invoke("_createNewContext", WTTestHelper.class.getName(), null, parameterTypes, args);
        }
        catch (InvocationTargetException ite) {
                Throwable ex = ite.getTargetException();
                throw new WTException(ex); }
        catch (RemoteException re) { throw new WTException(re); }
    }

    /**
     * find a container whose name is not in a protected list.
    **/
    public static WTContainer getContainer (List protectedContainers) throws WTException
    {
        QuerySpec qs = new QuerySpec(OrgContainer.class);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        while (qr.hasMoreElements()) {
                WTContainer container = (WTContainer)qr.nextElement();
                String name = container.getName();
                // Names without the $CONTAINER_ prefix fall into the empty branch and are skipped;
                // a prefixed, unprotected container has sharing turned on and saved when needed,
                // then is returned.
                if (!name.startsWith(CONTAINER_NAME))
                {
                } else if (!inList(protectedContainers, name)) {
	        	if (!container.isSharingEnabled()) {
		                try {
        		        container.setSharingEnabled(true);
			        } catch (WTPropertyVetoException e) {
        			        throw new WTException(e);
			        }
				container = (WTContainer)PersistenceHelper.manager.save(container);
	        	}
                return container;
                }
        }
        // The fallback name counts every org container found: with 7 found, 0000 plus 7 gives
        // 00007, whose last four characters give $CONTAINER_0007. The count includes containers
        // without the prefix.
        String idString = "0000" + qr.size();
        String name = CONTAINER_NAME + idString.substring(idString.length() - 4);
        return createOrganization(getOrgTemplate(name), name);
    }

    /**
     * Get or create a deli
    **/
    public static Deliverable getDeliverable (WTContainer container) throws WTException
    {
        // Reuses any $DELI_ deliverable of the container and creates one only when none exists.
        Deliverable deli = findDeliverable(container);
        if (deli != null) {
                return deli;
        }
        return createDeliverable(container);
    }

    /**
     * find a deli in a project
    **/
    public static Deliverable findDeliverable (WTContainer container)
        throws WTException
    {
        QuerySpec qs = new QuerySpec(Deliverable.class);
        // Filtered by the container's oid and a $DELI_ name; the first row is returned, in no set
        // order.
        qs.appendWhere(new SearchCondition(Deliverable.class, "containerReference.key", SearchCondition.EQUAL, getOid(container)), 0);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(Deliverable.class, "name", SearchCondition.LIKE, DELI_NAME + "%"), 0);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (qr.hasMoreElements()) {
                return (Deliverable)qr.nextElement();
        }
        return null;
    }

    /**
     * Get the parent groups
    **/
    public static String showParentGroups (WTUser user, String label) throws WTException
    {
        StringBuffer info = new StringBuffer();
        info.append("\nParent groups of '" + user.getName() + "' " + label);
        // Each parent group becomes one line holding its name and the reference's string form; a
        // user with no parent groups gives only the header line.
        Enumeration groups = user.parentGroups();
        while (groups.hasMoreElements()) {
                WTPrincipalReference reference = (WTPrincipalReference)groups.nextElement();
                info.append("\n    " + reference.getName() + ", oid = " + reference);
        }
        info.append("\n");
        return info.toString();
    }

    /**
     * Get or create a doc in a container
    **/
    public static WTDocument getDocument (WTContainer container) throws WTException
    {
        // An existing latest document is reset before reuse: a checkout is undone, its
        // WNC_CONTAINER permissions are removed and the result is written through update. Without
        // one, a new document is made in the default cabinet.
        try {   WTDocument doc = findDocument1(container);
                if (doc != null) {
                        if (WorkInProgressHelper.isCheckedOut(doc))
                                doc = (WTDocument) WorkInProgressHelper.service.undoCheckout(doc);
                        doc = (WTDocument) AccessControlHelper.manager.removePermissions(doc, AdHocAccessKey.WNC_CONTAINER);
                        doc = (WTDocument) WTTestHelper.update(doc);
                } else {
                        doc = createDocument(container.getDefaultCabinet());
                }
                return doc;
        } catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
    }

    /**
     * Find the latest doc in a container.
    **/
    public static WTDocument findDocument1 (WTContainer container) throws WTException
    {
        if (VERBOSE) { System.out.println("=> findDocument1: " + container.getName() + ", id = " + getOidString(container)); }
        QuerySpec qs = new QuerySpec(WTDocument.class);
        qs.appendWhere(new SearchCondition(WTDocument.class, "containerReference.key", SearchCondition.EQUAL, getOid(container)), 0);
        qs.appendAnd();
        // Only latest iterations in the container are read, and the first row is returned, in no
        // set order.
        qs.appendWhere(new SearchCondition(WTDocument.class, "iterationInfo.latest", "TRUE"), 0);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("   found: " + qr.size()); }
        if (!qr.hasMoreElements()) {
                return null;
	}
		WTDocument doc = (WTDocument) qr.nextElement();
	        if (VERBOSE) { System.out.println("   findDocument1 - OUT: " + (doc == null ? "null" : doc.getName()) + ", id = " + getOidString(doc)); }
        return doc;
    }

    /**
     * find a doc in a container
    **/
    public static WTDocument findDocument (WTContainer container)
        throws WTException
    {
        QuerySpec qs = new QuerySpec(WTDocument.class);
        qs.appendWhere(new SearchCondition(WTDocument.class, "containerReference.key", SearchCondition.EQUAL, getOid(container)), 0);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(WTDocument.class, "iterationInfo.latest", "TRUE"), 0);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (!qr.hasMoreElements()) {
                return null;
	}
	WTDocument doc = (WTDocument) qr.nextElement();
        // Unlike findDocument1, a checked-out result is undone before it is returned, so the
        // caller receives a document that can be checked out again.
        if (WorkInProgressHelper.isCheckedOut(doc))
        {
            doc = (WTDocument) undoCheckout(doc);
        }
        return doc;
    }

    /**
     * Get or create a doc in a folder
    **/
    public static WTDocument getDocument (wt.folder.Folder folder) throws WTException
    {
        return getDocument(folder, new ArrayList());
    }

    /**
     * Get or create the given number of distinct docs in a folder.
    **/
    public static List getDocumentList (wt.folder.Folder folder, int nb) throws WTException
    {
        ArrayList docs = new ArrayList();
        ArrayList names = new ArrayList();
        // Each document's name joins the protected list for the next pass, forcing a different
        // document each time. For nb = 3 in a folder holding one document, the first pass finds it
        // and the next two create new ones; nb of zero or less gives an empty list.
        for (int i = 0; i < nb; i++) {
	        WTDocument doc = getDocument(folder, names);
	        docs.add(doc);
                names.add(doc.getName());
        }
        return docs;
    }

    /**
     * Get or create a doc in a folder that is not in a protected list of names.
    **/
    public static WTDocument getDocument (wt.folder.Folder folder, List protectedDocs) throws WTException
    {
		// Creation uses createDocument(folder), which gives the next free $DOC_ name.
		WTDocument doc = findDocument(folder, protectedDocs);
        if (doc == null) {
                doc = createDocument(folder);
        }
        return doc;
    }

    /**
     * find a doc in a folder
    **/
    public static WTDocument findDocument (wt.folder.Folder folder, List protectedDocs)
        throws WTException
    {
       if (VERBOSE) { System.out.println("=> findDocument: " + folder.getName() + ", not in = " + protectedDocs); }
        WTDocument doc = null;
        WTContainerRef containerRef = WTTestHelper.getContainerReference(folder);
        QuerySpec qs = new QuerySpec();
        // Three-class join with only the document selected: documents linked through
        // IteratedFolderMemberLink by branch id, the link matched to a SubFolder by id, limited to
        // the given folder and to latest iterations in the folder's container. The folder must be
        // a SubFolder for any row to match.
        int docIndex = qs.appendClassList(WTDocument.class, true);
        int linkIndex = qs.appendClassList(IteratedFolderMemberLink.class, false);
         int subFolderIndex = qs.appendClassList(SubFolder.class, false);
        qs.appendWhere(new SearchCondition(WTDocument.class, "containerReference.key", SearchCondition.EQUAL, getOid(containerRef)), docIndex); 
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(WTDocument.class, "iterationInfo.latest", "TRUE"), docIndex);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(SubFolder.class, "thePersistInfo.theObjectIdentifier", SearchCondition.EQUAL, getOid(folder)), subFolderIndex);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(IteratedFolderMemberLink.class, "roleBObjectRef.key.branchId", WTDocument.class, "iterationInfo.branchId"), linkIndex, docIndex);
         qs.appendAnd();
        qs.appendWhere(new SearchCondition(IteratedFolderMemberLink.class, "roleAObjectRef.key.id", SubFolder.class, "thePersistInfo.theObjectIdentifier.id"), linkIndex, subFolderIndex);
        try {
                qs.setQuerySet(false);
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("   found: " + qr.size()); }
        // The first unprotected row is returned after its checkout, if any, is undone; rows come
        // in no set order.
        while (qr.hasMoreElements()) {
                doc = (WTDocument)qr.nextElement();
                if (!inList(protectedDocs, doc.getName())) {
        	        if (WorkInProgressHelper.isCheckedOut(doc)) {
                        doc = (WTDocument) undoCheckout(doc);
			}
			if (VERBOSE) { System.out.println("   findDocument - OUT: " + doc.getName()); }
			return doc;
		}
        }
        if (VERBOSE) { System.out.println("   findDocument - OUT: null"); }
        return null;
    }

    /**
     * Get or create a doc in a container
    **/
    public static WTDocument getDocument (WTContainer container, List protectedDocs) throws WTException
    {
        // Falls back to createDocument(container), which puts the new document in the default
        // cabinet.
        WTDocument doc = findDocument(container, protectedDocs);
        if (doc != null) {
                return doc;
        }
        return createDocument(container);
    }

    /**
     * find a doc in a container
    **/
    public static WTDocument findDocument (WTContainer container, List protectedDocs)
        throws WTException
    {
        if (VERBOSE) { System.out.println("=> findDocument: " + container.getName() + ", not in = " + protectedDocs); }
        WTDocument doc = null;
        QuerySpec qs = new QuerySpec();
        // Same as the folder variant without the folder joins, so any latest-iteration document of
        // the container can be returned.
        int docIndex = qs.appendClassList(WTDocument.class, true);
        qs.appendWhere(new SearchCondition(WTDocument.class, "containerReference.key", SearchCondition.EQUAL, getOid(container)), docIndex); 
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(WTDocument.class, "iterationInfo.latest", "TRUE"), docIndex);
        try {
                qs.setQuerySet(false);
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("   found: " + qr.size()); }
        while (qr.hasMoreElements()) {
                doc = (WTDocument)qr.nextElement();
                if (!inList(protectedDocs, doc.getName())) {
                        if (WorkInProgressHelper.isCheckedOut(doc)) {
                        doc = (WTDocument) undoCheckout(doc);
                        }
                        if (VERBOSE) { System.out.println("   findDocument - OUT: " + doc.getName()); }
                        return doc;
                }
        }
        if (VERBOSE) { System.out.println("   findDocument - OUT: null"); }
        return null;
    }

    /**
     * Returns true if one of the objects is named name.
    **/
    private static boolean inList(List l, String name)
        throws WTException
    {
        // Entries are compared by name: WTUser and WTPrincipalReference entries through getName,
        // anything else straight through name.equals, so String entries can match and other
        // objects never do. An empty list gives false; a null name throws NullPointerException
        // once the list has an entry.
        Object name2;
        int limit = l.size();
        for (int i = 0; i < limit; i++) {
                Object o = l.get(i);
                if (o instanceof WTUser) {
                        name2 = ((WTUser)o).getName();
                } else if (o instanceof WTPrincipalReference) {
                        name2 = ((WTPrincipalReference)o).getName();
                } else {
                        name2 = o;
                }
                if (name.equals(name2)) {
                        return true;
                }
        }
        return false;
    }

    /**
     * Returns the names of the users in the list.
    **/
    private static String showUserList(List l)
        throws WTException
    {
        // Users and principal references print by name, other entries by toString, joined by
        // commas inside braces; a null entry throws NullPointerException.
        StringBuffer sb = new StringBuffer("{");
        int limit = l.size();
        for (int i = 0; i < limit; i++) {
                Object o = l.get(i);
                if (o instanceof WTUser) {
                        o = ((WTUser)o).getName();
                } else if (o instanceof WTPrincipalReference) {
                        o = ((WTPrincipalReference)o).getName();
                }
                sb.append(o.toString());
                if (i < limit - 1) {
                        sb.append(", ");
                }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * showCollection
    **/
    public static String showCollection(Collection c)
        throws WTException
    {
        StringBuffer sb = new StringBuffer("[");
        // Each element is shown through getOidString, separated by commas; an empty collection
        // gives [].
        Iterator iter = c.iterator();
        while (iter.hasNext()) {
                Object o = iter.next();
                sb.append(WTTestHelper.getOidString(o));
                if (iter.hasNext()) {
                        sb.append(", ");
                }
        }
        sb.append("]");
        return sb.toString();
    }

//========== Constructors ==========

    public WTTestHelper () {}

    /**
     * Find or create a folder in the default cabinet.
    **/
    public static Folder getFolder (WTContainer container) throws WTException
    {
        return getFolder(container, new ArrayList());
    }

    /**
     * Find/or create a folder in the default cabinet that is not in a protected list.
    **/
    public static Folder getFolder (WTContainer container, List protectedFolders) throws WTException
    {
        // Only $FOLDER_ sub-folders directly under the default cabinet are searched; a new one
        // gets the next free $FOLDER_ name.
        Folder folder = findFolder(container.getDefaultCabinet(), protectedFolders);
        if (folder != null) {
                return folder;
        }
        return createFolder(container.getDefaultCabinet(), container);
    }

    /**
     * list a folder and its sub folders
    **/
    public static List getFolderContents (wt.folder.Folder parent) throws WTException
    {
        List objs = new ArrayList();
        // Depth-first: each item is added, and a folder's own contents follow it at once, so a
        // sub-folder Sub holding d1 yields Sub, d1 before the parent's next item.
        QueryResult qr = FolderHelper.service.findFolderContents(parent);
        Iterator iter = qr.getObjectVectorIfc().getVector().iterator();
        while (iter.hasNext()) {
                Object obj = iter.next();
                objs.add(obj);
                if (obj instanceof Folder) {
                        objs.addAll(getFolderContents((Folder)obj));
                }
        }
        return objs;
    }

    /**
     * Get a non-administrator user that is not in a protected list.
    **/
    public static WTUser getNonAdminUser (List protectedUsers) throws WTException
    {
        if (VERBOSE) { System.out.println("=> getNonAdminUser: " + showUserList(protectedUsers)); }
        ExchangeContainer container = WTContainerHelper.service.getExchangeContainer();
        DirectoryContextProvider provider = container.getContextProvider();
        // Users are searched in the exchange container's directory with an LDAP filter on the
        // inetOrgPerson object class; a null entry stops the search with a WTException.
        Enumeration queryResults = OrganizationServicesHelper.manager.queryPrincipals(WTUser.class, "(objectClass=inetOrgPerson)", provider);
        while (queryResults.hasMoreElements())
        {
            WTUser user = (WTUser)queryResults.nextElement();
            if (user==null) 
                throw new WTException("Null user found");
           
            if (VERBOSE) { System.out.println("      user = " + user.getName() + ", id = " + getOid(user)); }
          // Each entry is inflated to a full WTUser before its name is compared; the administrator
          // name and protected names are skipped, and a search that runs out throws.
          WTUser fullUser = (WTUser)OrganizationServicesHelper.manager.inflate(user);
            if (!fullUser.getName().equals(AdministrativeDomainHelper.ADMINISTRATOR_NAME) &&
                !inList(protectedUsers, fullUser.getName())){
                if (VERBOSE) { System.out.println("   getNonAdminUser - OUT: user = " + fullUser.getName() + ", id = " + getOid(fullUser)); }
                return fullUser;
            }
        }
        throw new WTException("Non admin user not found");
    }

    /**
     * find a sub-folder in a folder that is not in a list
    **/
    public static Folder findFolder (Folder parent, List protectedFolders) throws WTException
    {
        if (VERBOSE) { System.out.println("=> findFolder: parent = " + parent.getName() + ", id = " + getOid(parent)); }
        QuerySpec qs = new QuerySpec();
        // Sub-folders named with the $FOLDER_ prefix, joined through SubFolderLink whose role B is
        // the sub-folder and role A the given parent.
        int subFolderIndex = qs.appendClassList(SubFolder.class, true);
        int linkIndex = qs.appendClassList(SubFolderLink.class, false);
        int folderIndex = qs.appendClassList(Folder.class, false);
        qs.appendWhere(new SearchCondition(SubFolder.class, NAME_ATTR, SearchCondition.LIKE, FOLDER_NAME + "%"), subFolderIndex);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(SubFolderLink.class, "roleBObjectRef.key.id", SubFolder.class, "thePersistInfo.theObjectIdentifier.id"), linkIndex, subFolderIndex);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(SubFolderLink.class, "roleAObjectRef.key.id", Folder.class, "thePersistInfo.theObjectIdentifier.id"), linkIndex, folderIndex);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(Folder.class, "thePersistInfo.theObjectIdentifier", SearchCondition.EQUAL, getOid(parent)), folderIndex);
        try {
                qs.setQuerySet(false);
        } catch (WTPropertyVetoException e) {
                throw new WTException(e);
        }
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (VERBOSE) { System.out.println("   # sub folders = " + qr.size()); }
        Folder folder = null;
        // Only the first row is examined: when its name is protected the method returns null
        // without reading further rows, and getFolder then creates a new folder.
        if (qr.hasMoreElements()) {
                folder = (Folder)qr.nextElement();
                if (VERBOSE) { System.out.println("   sub folder = " + folder.getName() + ", path = " + folder.getFolderPath() + ", id = " + getOid(folder)); }
                if (!inList(protectedFolders, folder.getName())) {
                        return folder;
                }
        }
        return null;
    }

    /**
     * Find or create a sub folder.
    **/
    public static Folder getFolder (Folder parent, WTContainer container) throws WTException
    {
        return getFolder(parent, container, new ArrayList());
    }

    /**
     * Find/or create a folder.
    **/
    public static Folder getFolder (Folder parent, WTContainer container, List protectedFolders) throws WTException
    {
        Folder folder = findFolder(parent, protectedFolders);
        if (folder != null) {
                return folder;
        }
        return createFolder(parent, container);
    }

    /**
     * Get or create the plan
    **/
    public static ProjectPlan getPlan (WTContainer container) throws WTException
    {
        QuerySpec qs = new QuerySpec(ProjectPlan.class);
        // The name is matched through WfExecutionObject's name attribute, while the container oid
        // is matched on ProjectPlan; a miss creates a new plan.
        qs.appendWhere(new SearchCondition(WfExecutionObject.class, "name", SearchCondition.LIKE, PLAN_NAME + "%"), 0);
        qs.appendAnd();
        qs.appendWhere(new SearchCondition(ProjectPlan.class, "containerReference.key", SearchCondition.EQUAL, getOid(container)), 0);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (qr.hasMoreElements()) {
                return (ProjectPlan)qr.nextElement();
        }
        return createPlan(container);
    }

    /**
     * get the id object of a persistable
    **/
    public static ObjectIdentifier getOid (Object obj)
    {
        // Null maps to null, a persistable to its identifier and an ObjectReference to its key;
        // any other type throws WTRuntimeException.
        if (obj == null) {
                return null;
        } else if (obj instanceof Persistable) {
                return PersistenceHelper.getObjectIdentifier((Persistable)obj);
        } else if (obj instanceof ObjectReference) {
                return (ObjectIdentifier)((ObjectReference)obj).getKey();
        }
        throw new WTRuntimeException("Class not handled: " + obj.getClass().getName());
    }

    /**
     * get the id of a persistable
    **/
    public static long getId (Persistable p)
    {
        // A null argument makes getOid return null, so this call then throws NullPointerException.
        return getOid(p).getId();
    }

    /**
     * get a debugging string of a persistable
    **/
    public static String getOidString(Object obj)
    {
        if (obj == null) {
                return "null";
        }
        String oidString = null;
        if (obj instanceof Persistable) {
                // Persistables use their identifier, WTReferences their reference string (*** when
                // that lookup fails, null when the key is unset), anything else toString.
                oidString = getOid(obj) + "";
        } else if (obj instanceof WTReference) {
                if (((WTReference)obj).getKey() == null) {
                        return "null";
                }
                ReferenceFactory referenceFactory = new ReferenceFactory();
                try {
                        oidString = referenceFactory.getReferenceString((WTReference)obj);
                } catch (WTException e) {
                        oidString = "***";
                }
        } else {
                oidString = obj.toString();
        }
        if (oidString == null) {
                return "null";
        }
        // Only the text after the last dot is kept: a.b.C:42 becomes C:42, and text without a dot
        // is returned whole.
        return oidString.substring(oidString.lastIndexOf('.') + 1);
    }

    /**
     * Property lookup is disabled; always returns null.
    **/
    public static String getProperty (String name)
    {
        return null;
    }

    /**
     * Check if two objects are the same
    **/
    public static boolean same (Object obj1, Object obj2)
        throws WTException
    {
        // Two nulls count as the same; otherwise obj1.equals decides, so a null obj1 never calls
        // equals.
        if (obj1 == null) {
          if (obj2 == null) {
                return true;
                } else {
                return false;
                }
        } else {
                return obj1.equals(obj2);
        }
    }

    /**
     * Check if two references are the same
    **/
    public static boolean sameReference (ObjectReference obj1, ObjectReference obj2)
        throws WTException
    {
        // A reference without a key counts as null: two keyless references, or a keyless one and a
        // null, are the same; otherwise ObjectReference.equals decides.
        if ((obj1 == null) || (obj1.getKey() == null)) {
                if ((obj2 == null) || (obj2.getKey() == null)) {
                        return true;
                }
                return false;
        } else {
                return obj1.equals(obj2);
        }
    }

    /**
     * Set verbosity.
    **/
    public static void setVerbose (boolean b) throws WTException
    {
        verbose = b;
    }

    /**
     * Returns a list with the object as a single member
    **/
    public static List getList (Object obj)
        throws WTException
    {
        ArrayList list = new ArrayList();
        list.add(obj);
        return list;
    }

    /**
     * Returns a list with the two object .
    **/
    public static List getList (Object obj1, Object obj2)
        throws WTException
    {
        ArrayList list = new ArrayList();
        list.add(obj1);
        list.add(obj2);
        return list;
    }
        /**
     * Returns a list with the three objects .
    **/
    public static List getList (Object obj1, Object obj2, Object obj3)
        throws WTException
    {
        ArrayList list = new ArrayList();
        list.add(obj1);
        list.add(obj2);
        list.add(obj3);
        return list;
    }

    /**
     * Sleep the given number of seconds using the thread sleep method.
    **/
    public static void sleep (int second)
        throws WTException
    {
        // Sleeps one second per loop, so second = 3 waits about three seconds and, after
        // setVerbose(true), prints three dots and a newline; zero or a negative value skips the
        // sleep. An interrupt becomes a WTException.
        try {   int i = 0;
                while (i < second) {
                        Thread.sleep(1000);
                        if (verbose) { System.out.print("."); }
                        i++;
                }
                if (verbose) { System.out.println(); }
        } catch (InterruptedException ie) {
                throw new WTException(ie);
        }
    }

    /**
     * Show the permissions of an AdHocControlled object.
    **/
    public static String showAdHocAcl1 (AdHocControlled adHoc)
        throws WTException
    {
        String permissions = AccessControlHelper.manager.showPermissions(adHoc);
        StringBuffer info = new StringBuffer();
        info.append("\n" + permissions);
        return info.toString();
    }

    /**
     * get the ACL of an AdHocControlled object
    **/
    public static String showAdHocAcl (AdHocControlled adHoc)
        throws WTException
    {
        Enumeration entries;
        StringBuffer info = new StringBuffer();
        // A header line with the object's oid and persist update count, then one line per ACL
        // entry: owner key display, owner id, principal name and id, then the permissions in
        // US-English display form, comma separated.
        info.append("\n" + getOid(adHoc) + ", count = " + ((Persistable)adHoc).getPersistInfo().getUpdateCount());
        WTAclEntry entry;
        entries = AccessControlHelper.manager.getEntries(adHoc);
        while (entries.hasMoreElements()) {
                info.append("\n        ");
                entry = (WTAclEntry)entries.nextElement();
                info.append(entry.getOwnerKey().getDisplay());
                info.append(" (" + entry.getOwnerId() + ") ");
                WTPrincipalReference reference = entry.getPrincipalReference();
                info.append(" " + reference.getName() + " (" + ((ObjectIdentifier)reference.getKey()).getId() + "): ");
                Enumeration perms = entry.getPermissions();
                while (perms.hasMoreElements()) {
                        AccessPermission perm = (AccessPermission)perms.nextElement();
                        info.append(perm.getDisplay(Locale.US));
                        if (perms.hasMoreElements()) {
                                info.append(", ");
                        }
                }
        }
        return info.toString();
    }

    /**
     * show the user access
    **/
    public static String showAccess (WTUser user, Persistable obj)
        throws WTException
    {
        StringBuffer info = new StringBuffer(user.getName() + ", object = " + WTTestHelper.getOidString(obj) + "\n");
        AccessPermission perm;
        AccessPermission[] set = AccessPermission.getAccessPermissionSet ();
        // Every permission of the full set is tested for the user on the object, one line each,
        // with the display name padded or cut to 8 characters.
        for (int i = 0; i <set.length; i++) {
                perm = set[i];
                info.append("   permission: " + WTTestHelper.pad(perm.getDisplay(Locale.US), 8, ' ') + " access = " + AccessControlHelper.manager.hasAccess(user, obj, perm) + "\n");
        }
        return info.toString();
    }

    /**
     * pad a string to a given length
    **/
    public static String pad (String aString, int length, char pad)
        throws WTException
    {
        // Strings at or over the length are cut: pad("abcdefghij", 8, ' ') gives abcdefgh, and
        // pad("ab", 4, '*') gives ab**.
        if (aString.length() >= length) return aString.substring(0, length);
        StringBuffer stringBuffer =  new StringBuffer(aString);
        while (stringBuffer.length() < length) stringBuffer.append(pad);
        return stringBuffer.toString();
    }

    public static String getMapType (int type)
        throws WTException
    {
        // Codes 1 to 4 map to fixed labels; any other value returns text such as 9 does not exist
        // instead of throwing.
        if (type == 1) {
                return "SINGLE";
        } else if (type == 2) {
                return "COLLECTIVE";
        } else if (type == 3) {
                return "FOLDER";
        } else if (type == 4) {
                return "STRUCTURE";
        } else {
           return type + " does not exist";
        }
    }

    public static String getUniqueDeliverableName() throws WTException
    {
        // Deliverable names are numbered through the plain name attribute.
        return getUniqueObjName(wt.projmgmt.resource.Deliverable.class,
                                NAME_ATTR,
                               DELI_NAME);
    }

    public static String getUniqueProjectName() throws WTException
    {
        // Project names are numbered through containerInfo.name, where container names are
        // queried.
        return getUniqueObjName(Project2.class, "containerInfo.name", PROJ_NAME_PREFIX);
    }

    /**
     * This must always be run on the server!
    **/
    public static WTContained _setContainer (WTContained contained, WTContainer container)
        throws WTException
    {
        // Unlike setContainer, both the container reference and the domain, set to the container's
        // default domain, change. The object must be DomainAdministered or the cast throws
        // ClassCastException.
        WTContainerRef containerRef = WTContainerRef.newWTContainerRef(container);
        AdminDomainRef domainRef = AdminDomainRef.newAdminDomainRef(container.getDefaultDomain());
        try {   contained.setContainerReference(containerRef);
                ((DomainAdministered)contained).setDomainRef(domainRef);
                PersistenceServerHelper.manager.update(contained);
                if (contained instanceof Iterated) {
                        Mastered master = ((Iterated)contained).getMaster();
                int updateRequired = 0;
		        // The master is written once, and only when it took the container change, the
		        // domain change or both.
		        if (master instanceof WTContained) {
	                        ((WTContained)master).setContainerReference(containerRef);
                                updateRequired = 1;
                                } 
                        if (master instanceof DomainAdministered) {
                                ((DomainAdministered)master).setDomainRef(domainRef);
                                updateRequired = 1;
                        }
                        if (updateRequired != 0) {
                                PersistenceServerHelper.manager.update(master);
                        }
                }
        } catch (WTPropertyVetoException wtpve) {
                throw new WTException(wtpve); }
        return contained;
    }

    public static String getUniqueDocName() throws WTException
    {
        // Document names are numbered on WTDocumentMaster, the class queried for them here.
        return getUniqueObjName(WTDocumentMaster.class, NAME_ATTR, DOC_NAME);
    }

    public static String getUniqueFolderName() throws WTException
    {
        return getUniqueObjName(SubFolder.class, NAME_ATTR, FOLDER_NAME);
    }

    public static String getUniquePlanName() throws WTException
    {
        return getUniqueObjName(ProjectPlan.class, NAME_ATTR, PLAN_NAME);
    }
    
    /**
     * Returns the base followed by a four digit number one above the highest existing name.
    **/
    public static String getUniqueObjName (Class theClass, String attName, String base)
        throws WTException
    {
		Object obj;
        QuerySpec qs = new QuerySpec(theClass);
        // Names with the prefix are read ordered on attName, and the first row's suffix plus one
        // is zero-padded to four digits: a first row of $DOC_0041 gives 0041, then 42, then
        // 000042, then $DOC_0042. No match gives base followed by 0001.
        qs.appendWhere(new SearchCondition(theClass, attName, SearchCondition.LIKE, base + "%"), 0);
        ClassAttribute ca = new ClassAttribute(theClass, attName);
        qs.appendOrderBy(new OrderBy(ca, true), 0);
        QueryResult qr = PersistenceHelper.manager.find(qs);
        if (!qr.hasMoreElements()) {
        return base + "0001";
         } else {
        obj = qr.nextElement();
                Method getName = null;
                try {
                        try {
                                // getName is looked up on the class itself, then on its direct
                                // superclass only; a method declared higher up ends as a
                                // WTException.
                                getName = theClass.getDeclaredMethod("getName", null);
                        } catch (NoSuchMethodException e) {
                                Class persistedClass = theClass.getSuperclass();
                                getName = persistedClass.getDeclaredMethod("getName", null);
                        }
                        // The suffix is everything after the prefix, so a name with non-numeric
                        // text there makes parseInt throw NumberFormatException.
                        String suffix = ((String)getName.invoke(obj, null)).substring(base.length());
                        suffix = "0000" + (Integer.parseInt(suffix) + 1);
                        suffix = suffix.substring(suffix.length() - 4);
                return base + suffix;
                } catch (NoSuchMethodException e) {
                        throw new WTException(e);
                } catch (IllegalAccessException e) {
                        throw new WTException(e);
                } catch (InvocationTargetException e) {
                        throw new WTException(e);
                }
        }
    }

    public static String showList (List l)
    {
        // Prints each entry while building the string: users and principal references by name,
        // others through getOidString.
        System.out.println("=> showList: " + l.size());
        StringBuffer sb = new StringBuffer("{");
        String o;
        int limit = l.size();
        Object obj;
        for (int i = 0; i < limit; i++) {
                obj = l.get(i);
                if (obj instanceof WTUser) {
                        o = ((WTUser)obj).getName();
                } else if (obj instanceof WTPrincipalReference) {
                        o = ((WTPrincipalReference)obj).getName();
                } else {
                        o = getOidString(obj);
                }
                System.out.println("   " + i + ". " + o);
                sb.append(o);
                if (i < limit - 1) {
                        sb.append(", ");
                }
        }
        sb.append("}");
        return sb.toString();
    }

    public static WTContainerRef getContainerReference(Persistable persistable)
        throws WTException
    {
        WTContainerRef ref = null;
        // Checks run in this order, so a WTContained object uses its own container even when it is
        // also domain administered; an object of none of the three kinds gives null.
        if (persistable instanceof WTContained) {
                ref = ((WTContained)persistable).getContainerReference();
        } else if (persistable instanceof DomainAdministered) {
                ref = ((AdministrativeDomain)((DomainAdministered)persistable).getDomainRef().getObject()).getContainerReference();
        } else if (persistable instanceof CabinetBased) {
                ref = ((wt.folder.Cabinet)FolderHelper.getCabinetReference((CabinetBased)persistable).getObject()).getContainerReference();
        }
        return ref;
    }
}
