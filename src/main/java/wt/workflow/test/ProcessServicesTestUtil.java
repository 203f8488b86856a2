package wt.workflow.test;

import java.lang.reflect.Method;
import java.util.Enumeration;
import java.util.Properties;

import wt.doc.DepartmentList;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.fc.collections.CollectionsHelper;
import wt.fc.collections.RefreshSpec;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTSet;
import wt.folder.FolderHelper;
import wt.inf.container.OrgContainer;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.inf.library.WTLibrary;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplateReference;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.DirectoryContextProvider;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTOrganization;
import wt.org.WTPrincipal;
import wt.org.WTUser;
import wt.pdmlink.PDMLinkProduct;
import wt.projmgmt.admin.Project2;
import wt.session.SessionHelper;
import wt.team.TeamHelper;
import wt.team.TeamTemplateReference;
import wt.util.WTProperties;
import wt.util.WTPropertyVetoException;

/**
 *	Handy utility class defines convenience methods in different areas 
 *	but related to Process and Workflow Services
 *
 */
public class ProcessServicesTestUtil implements RemoteAccess {
    /**
     * printToMethodServer calls remotePrint by reflection using these two names, so renaming that
     * method or moving this class breaks remote printing with no compile error. The failure only
     * shows up as the "Remote Print error." output.
     */
    private static final String PRINT_CLASS = "wt.workflow.test.ProcessServicesTestUtil";
    private static final String PRINT_METHOD = "remotePrint";

    /**
     * @param credentials - user credentials in the form of {userName, password}
     * @return - returns the name of the authenticated principal, or null if the array
     *           does not have exactly 2 elements
     * @throws java.lang.Exception
     */
    public static String authenticate(String credentials[]) throws Exception {
        // Any length other than 2 returns null instead of throwing, and main relies on this in its
        // third call. A null array throws NullPointerException here.
        if (credentials.length == 2) {
		return authenticate(credentials[0], credentials[1]);
	} else {
		System.out.println("The credentials array needs to have 2 elements.  You didn\'t pass in 2 elements!!");
		return null;
	}
    }

    /**
     * @param userName
     * @param password
     * @return the name of the session principal, or null if there is none
     * @throws java.lang.Exception
     */
    public static String authenticate(String userName,
        String password) throws
        Exception {
        RemoteMethodServer rMS = RemoteMethodServer.
            getDefault();
        rMS.setUserName(userName);
        rMS.setPassword(password);
        // The credentials set above are held on the shared default server object. The
        // authenticator is re-initialised only if one is present, so the principal read below
        // reflects those credentials.
        if (rMS.getAuthenticator() != null) {
            rMS.
                getAuthenticator().init();
        }
        WTPrincipal principal = SessionHelper.manager.getPrincipal();
        String principalName = null;
        if (principal != null) {
            principalName = principal.getName();
        }
        return principalName;
    }

    
    /**
     * Returns the value of the system property "wt.processapps.test.runNo" if it is set;
     * otherwise the value of the same property in the local Windchill properties.
     * 
     * @return:  the test run number, or "" if it is defined in neither place
     */
    public static String getTestRunNo() throws Exception {
        String iterationNo = System.
			getProperty("wt.processapps.test.runNo");
        // A JVM system property takes precedence over the local Windchill properties. The default
        // "" means this method never returns null.
        if (iterationNo == null) {
		Properties prop = WTProperties.
			getLocalProperties();
		iterationNo = prop.getProperty("wt.processapps.test.runNo", "");
	}
        return iterationNo;
    }

    /**
     * @param message - message to be printed on method server console
     */
    public static void remoteLog(String message) {
        printToMethodServer(message);
    }

    /**
     * @param msg
     */
    public static void printToMethodServer(String msg) {
        try {
            Class argTypes[] = new Class[] {
                String.class};
            Object args[] = new Object[] {
                msg};
            // The target object is null because remotePrint is static. The call runs in the method
            // server JVM, so the text appears on the server console and not on the client's.
            RemoteMethodServer.getDefault().
                invoke(PRINT_METHOD, PRINT_CLASS, null, argTypes, args);
        } catch (Exception ex) {
            System.out.println("Remote Print error.");
            ex.printStackTrace();
        }
    }

    /**
     * @param msg
     */
    public static void remotePrint(String msg) {
        System.out.println("~~~~~" + msg);
    }

    public static WTDocument createDoc(String namePrefix, String iterationNo,
        WTContainerRef containerRef) throws Exception {
        return createDoc(namePrefix, iterationNo, containerRef, true);
    }

    public static WTDocument createDoc(String namePrefix, String iterationNo,
        WTContainerRef containerRef, boolean persist) throws Exception {
        return createDoc(namePrefix, iterationNo, containerRef, persist, null);
    }

    public static WTDocument createDoc(String namePrefix, String iterationNo,
        WTContainerRef containerRef, boolean persist,
        LifeCycleTemplateReference lifeCycleTemplateRef) throws Exception {
        return createDoc(namePrefix, iterationNo, containerRef, persist,
            lifeCycleTemplateRef,
            null);
    }

    public static WTDocument createDoc(String namePrefix, String iterationNo,
        WTContainerRef containerRef, boolean persist,
        LifeCycleTemplateReference lifeCycleTemplateRef, TeamTemplateReference teamTemplateRef) throws Exception {
        // A null container falls back to the classic container.
        if (null == containerRef) {
            containerRef = WTContainerHelper.service.
                getClassicRef();
        }
        WTDocument doc = null;
        // A missing run number is taken from getTestRunNo, which may itself be "". Example: prefix
        // "Doc" with run "7" gives "Doc7", while with neither property set the name is just "Doc".
        if (iterationNo == null || iterationNo.equals("")) {
            // from the run number property...
            iterationNo = ProcessServicesTestUtil.
                getTestRunNo();
        }
        try {
            doc = WTDocument.
                newWTDocument();
            doc.
                setContainerReference(containerRef);
            doc.
                setName(namePrefix + iterationNo);
            doc.
                setDocType(DocumentType.
                           toDocumentType("$$Requirements"));
            doc.
                setDepartment(DepartmentList.
                              toDepartmentList("DESIGN"));
            // setLifeCycle and setTeamTemplate return the object to carry on with, so the result
            // must be reassigned. Both run before the folder assignment and the store.
            if (lifeCycleTemplateRef != null) {
                doc = (WTDocument) LifeCycleHelper.
                setLifeCycle(doc,
                    lifeCycleTemplateRef);
            }
            if (teamTemplateRef != null) {
            	doc = (WTDocument) TeamHelper.setTeamTemplate(doc, teamTemplateRef);
            }
            FolderHelper.
                assignLocation(doc,
                    ((WTContainer) containerRef.
                     getReadOnlyObject()).
                    getDefaultCabinet());
        } catch (WTPropertyVetoException wtve) {
            wtve.printStackTrace();
        }
        // With persist false the caller receives an unsaved document and must store it itself.
        if (persist) {
            doc = (WTDocument) PersistenceHelper.manager.store(doc);
        }
        return doc;
    }

    public static WTCollection createDocs(int num, String namePrefix,
        String iterationNo,
        WTContainerRef containerRef) throws Exception {
        // This overload always stores the documents and sets no life cycle.
        return createDocs(num, namePrefix, iterationNo, containerRef, true, null);
    }

    public static WTCollection createDocs(int num, String namePrefix,
        String iterationNo,
        WTContainerRef containerRef, boolean persist) throws Exception {
        return createDocs(num, namePrefix, iterationNo, containerRef, persist,
            null);
    }

    public static WTCollection createDocs(int num, String namePrefix,
        String iterationNo,
        WTContainerRef containerRef, boolean persist,
        LifeCycleTemplateReference lifeCycleTemplateRef) throws Exception {
        if (null == containerRef) {
            containerRef = WTContainerHelper.service.
                getClassicRef();
        }
        WTArrayList list = new WTArrayList();
        if (iterationNo == null || iterationNo.equals("")) {
            // from the run number property...
            iterationNo = ProcessServicesTestUtil.
                getTestRunNo();
        }
        // Each name gets the loop index appended directly. Example: prefix "Doc", run "7" gives
        // "Doc70", "Doc71", and so on. A num of zero or less leaves the list empty.
        for (int i = 0; i < num; i++) {
            WTDocument doc = WTDocument.
                newWTDocument();
            try {
                doc.
                setContainerReference(containerRef);
                doc.
                setName(namePrefix + iterationNo + i);
                doc.
                setDocType(DocumentType.
                           toDocumentType("$$Requirements"));
                doc.
                    setDepartment(DepartmentList.
                                  toDepartmentList("DESIGN"));
                list.
                    addElement(doc);
                if (lifeCycleTemplateRef != null) {
                    doc = (WTDocument) LifeCycleHelper.
                    setLifeCycle(doc,
							lifeCycleTemplateRef);
                }
                FolderHelper.
                    assignLocation(doc,
                        ((WTContainer) containerRef.
                         getReadOnlyObject()).
                        getDefaultCabinet());
            } catch (WTPropertyVetoException wtve) {
                wtve.
                    printStackTrace();
            }
        }
        if (persist) {
            // All documents are stored in one call on the whole list, not one at a time.
            list = (WTArrayList) PersistenceHelper.manager.
                store(list);
        }
        return list;
    }

    /**
     * Retrieves the projects of the current user through NmProjectHelper,
     * looked up by reflection, and returns the project whose name matches
     * the parameter.
     * 
     * In case of a miss, a NULL is returned.
     * 
     * @param projectName Name of the project that needs to be matched
     * @return a reference to the project found for the given project name, or null
     */
    public static WTContainerRef getProjectByName(String projectName) throws
        Exception {
        WTUser currentUser = (WTUser) (SessionHelper.
                                       manager.getPrincipal());
        // NmProjectHelper is loaded by name, so this class has no compile-time dependency on it.
        // If the class is absent, ClassNotFoundException propagates to the caller.
        Class nmProjHlpr = Class.forName("com.lorlevik.netmarkets.project.NmProjectHelper");
		Method method = nmProjHlpr.getMethod("findProjects",
				new Class[] {WTUser.class});
		// A null target works because findProjects is invoked as a static method taking the
		// current user.
		Enumeration projects = (Enumeration) method.invoke(null, new Object[] { currentUser });
        Project2 project = null;
        // The first project whose name matches exactly, case-sensitive, wins. Resetting to null
        // after each miss makes the loop end with null when nothing matches.
        while (projects.hasMoreElements()) {
            project = (Project2) (projects.nextElement());
            if (project.getName().equals(projectName)) {
                break;
            }
            project = null;
        }
        WTContainerRef projectRef = null;
        if (project != null) {
            projectRef = WTContainerRef.newWTContainerRef(project);
        }
        return projectRef;
    }

    /*******************************************************************************

     * Method to get a Container

     * Gets used by other "get...Container" methods

     * param: Class containerClass - class of the container

     * param: String containerName - name of the container

     * param: String orgName - organization with which the container is associated

     *******************************************************************************/
    public static WTContainerRef getContainer(Class containerClass,
        String containerName, String orgName) throws Exception {
        StringBuffer path = new StringBuffer();
        // Builds a container path. Example: getProductContainer("Prod1", "Org1") looks up
        // "/wt.inf.container.OrgContainer=Org1/wt.pdmlink.PDMLinkProduct=Prod1". The class name
        // used is the fully qualified Java name.
        path.append("/").
            append(OrgContainer.class.
                   getName()).
            append("=").
            append(orgName).
            append("/").
            append(containerClass.
                   getName()).
            append("=").
            append(containerName);
        return WTContainerHelper.service.
            getByPath(path.
                      toString());
    }

    /*******************************************************************************

     * Method to get a Project

     * 

     * param: String projectName - name of the project

     * param: String orgName - organization with which the project is associated

     *******************************************************************************/
    public static WTContainerRef getProjectContainer(String projectName,
        String orgName) throws Exception {
        return getContainer(Project2.class, projectName, orgName);
    }

    /*******************************************************************************

     * Method to get a Product

     * 

     * param: String productName - name of the product

     * param: String orgName - organization with which the product is associated

     *******************************************************************************/
    public static WTContainerRef getProductContainer(String productName,
        String orgName) throws Exception {
        return getContainer(PDMLinkProduct.class, productName, orgName);
    }

    /*******************************************************************************

     * Method to get a WTLibrary

     * 

     * param: String libraryName - name of the library

     * param: String orgName - organization with which the library is associated

     *******************************************************************************/
    public static WTContainerRef getWTLibraryContainer(String libraryName,
        String orgName) throws Exception {
        return getContainer(WTLibrary.class, libraryName, orgName);
    }

    public static WTCollection refreshCollection(WTCollection coll) throws Exception {
    	// The objects are locked as well as refreshed. Callers must use the returned collection,
    	// not the one passed in.
    	return CollectionsHelper.manager.refresh(coll, RefreshSpec.LOCK_AND_REFRESH);
    }

    /**
     * This is a manual smoke test. The third call passes a one-element array to exercise the null
     * path, so it prints "null authenticated".
     */
    public static void main(String[] args) {
        try {
            String authnAssertion = ProcessServicesTestUtil.
                authenticate("wcadmin", "wcadmin");
            System.out.println(authnAssertion +
                               " authenticated");
            ProcessServicesTestUtil.
                printToMethodServer("***" + authnAssertion +
                                    " authenticated and printing to methodserver ***");
            authnAssertion = ProcessServicesTestUtil.
                authenticate(new String[] {
                             "testuser", "testuser"});
            System.out.println(authnAssertion +
                               " authenticated");
            ProcessServicesTestUtil.
                printToMethodServer("***" + authnAssertion +
                                    " authenticated and printing to methodserver ***");
            authnAssertion = ProcessServicesTestUtil.
                authenticate(new String[] {
                             "wcadmin"});
            System.out.println(authnAssertion +
                               " authenticated");
            ProcessServicesTestUtil.
                printToMethodServer("***" + authnAssertion +
                                    " authenticated and printing to methodserver ***");
        } catch (Exception e) {
            System.
                out.
                println("Exception caught while authenticating");
            e.
                printStackTrace();
        }
        try {
            String iterationNo = ProcessServicesTestUtil.
                getTestRunNo();
            System.out.println("iterationNo = " +
                               iterationNo);
        } catch (Exception e) {
            System.
                out.
                println("Exception caught while retrieving iterationNo");
            e.
                printStackTrace();
        }
        // The JVM exits with status 0 even when the steps above failed, because those failures are
        // only printed.
        System.
            exit(0);
    }

    /**
     * delete collection
     * @param objectCollection - collection of objects that you want to be deleted from database
     * @throws java.lang.Exception
     */
    public static void deleteCollection(WTSet objectCollection) throws
        Exception {
        // The whole set is deleted with a single call.
        PersistenceHelper.manager.
            delete(objectCollection);
    }

    /**
     * @param userName
     * @param dcp
     * @param orgName
     * @return the existing or newly created user
     * @throws java.lang.Exception
     */
    public static WTUser findOrCreateUser(String userName,
        DirectoryContextProvider dcp, String orgName) throws Exception {
        // Looking the user up first lets repeated test runs reuse an existing user instead of
        // creating a duplicate.
        WTUser user = OrganizationServicesHelper.
            manager.getUser(userName,
            dcp);
        if (user == null) {
            WTUser newUser = WTUser.
                newWTUser(userName,
                dcp);
            newUser.
                setOrganizationName(orgName);
            newUser.
                setFullName(newUser.
                            getName());
            newUser.
                setEMail(newUser.
                         getName() + "@mail.example");
            newUser.
                setAuthenticationName(newUser.
                                      getName());
            user = (WTUser) OrganizationServicesHelper.
                manager.
                createPrincipal(newUser);
        }
        return user;
    }

    /**
     * @param orgName
     * @return the existing or newly created organization
     * @throws java.lang.Exception
     */
    public static WTOrganization findOrCreateOrganization(String orgName) throws
        Exception {
        // Organizations are looked up and created through the exchange container's directory
        // context. Users and groups instead use the provider the caller passes in.
        WTContainerRef exchcontext = WTContainerHelper.
            getExchangeRef();
        DirectoryContextProvider dcp = ((WTContainer) exchcontext.
                                        getObject()).
            getContextProvider();
        WTOrganization org = OrganizationServicesHelper.
            manager.getOrganization(orgName,
            dcp);
        if (org == null) {
            WTOrganization newOrg = WTOrganization.
                newWTOrganization(orgName,
                dcp);
            org = (WTOrganization) OrganizationServicesHelper.
                manager.
                createPrincipal(newOrg);
        }
        return org;
    }

    /**
     * @param groupName
     * @param dcp
     * @return the existing or newly created group
     * @throws java.lang.Exception
     */
    public static WTGroup findOrCreateGroup(String groupName,
        DirectoryContextProvider dcp) throws Exception {
        // An existing group is returned unchanged. Only a missing one is created in the given
        // directory context.
        WTGroup group = OrganizationServicesHelper.
            manager.getGroup(groupName,
            dcp);
        if (group == null) {
            WTGroup newGroup = WTGroup.
                newWTGroup(groupName,
                dcp);
            group = (WTGroup) OrganizationServicesHelper.
                manager.
                createPrincipal(newGroup);
        }
        return group;
    }
}
