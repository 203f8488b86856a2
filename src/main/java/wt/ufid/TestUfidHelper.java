package wt.ufid;

import wt.fc.collections.WTKeyedHashMap;
import wt.federation.PrincipalManager.DirContext;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;

/**
 * Each public method forwards through RemoteMethodServer to the underscore method of the same
 * name, which does the work in the method server.
 */
public class TestUfidHelper implements RemoteAccess {

    protected static final String CLASSNAME = TestUfidHelper.class.getName();

    /**
     * Deletes UFID object without doing anything else to the input Federatable.
     *
     * @param fd
     * @throws Exception
     */
    public static void deleteUfid(Federatable fd) throws Exception {
        Class[] classes = new Class[]{Federatable.class};
        Object[] objects = new Object[]{fd};
        // The name and the classes array must match the underscore method's name and parameter
        // types exactly. The target is null because that method is static.
        RemoteMethodServer.getDefault().invoke("_deleteUfid", CLASSNAME, null, classes, objects);
    }

    public static void _deleteUfid(Federatable fd) throws Exception {
        FederatableServerHelper.service.deleteUfid(fd);
    }

    /**
     * Just calls into the normal *Helper class which storeUfidIfNecessary logic.
     *
     * @param fed
     * @throws Exception
     */
    public static void storeUfidIfNecessary(Federatable fed) throws Exception {
        Class[] classes = new Class[]{Federatable.class};
        Object[] objects = new Object[]{fed};
        // The remote name is "_storeUfid", not the public method's name; it must match the method
        // below.
        RemoteMethodServer.getDefault().invoke("_storeUfid", CLASSNAME, null, classes, objects);
    }

    public static void _storeUfid(Federatable fed) throws Exception {
        FederatableServerHelper.service.storeUfidIfNecessary(fed);
    }

    /**
     * Just calls into the normal *Helper class which getUfid logic.
     *
     * @param fed
     * @return Ufid
     * @throws Exception
     */
    public static Ufid getUfid(Federatable fed) throws Exception {
        Class[] classes = new Class[]{Federatable.class};
        Object[] objects = new Object[]{fed};
        return (Ufid) RemoteMethodServer.getDefault().invoke("_getUfid", CLASSNAME, null, classes, objects);
    }

    public static Ufid _getUfid(Federatable fed) throws Exception {
        return FederatableServerHelper.service.getUfid(fed);
    }

    /**
     * Forwards the UFID string to the server-side lookup and returns its RemoteObjectId.
     */
    public static RemoteObjectId getRemoteObjectId(String ufidstr) throws Exception {
        Class[] classes = new Class[]{String.class};
        Object[] objects = new Object[]{ufidstr};
        return (RemoteObjectId) RemoteMethodServer.getDefault().invoke("_getRemoteObjectId", CLASSNAME, null, classes, objects);
    }

    public static RemoteObjectId _getRemoteObjectId(String ufidstr) throws Exception {
        return FederatableServerHelper.service.getRemoteObjectId(ufidstr);
    }

    /**
     * Create a Ufid from the parameter and set the Ufid on an in-memory Federatable object.
     *
     * @param fed
     * @param domain
     * @param ufidvalue
     * @return the input Federatable object with the new Ufid set on it.
     * @throws Exception
     */
    public static Federatable createAndSetUfid(Federatable fed, String domain, String ufidvalue) throws Exception {
        Class[] classes = new Class[]{Federatable.class, String.class, String.class};
        Object[] objects = new Object[]{fed, domain, ufidvalue};
        return (Federatable) RemoteMethodServer.getDefault().invoke("_createAndSetUfid", CLASSNAME, null, classes, objects);
    }

    public static Federatable _createAndSetUfid(Federatable fed, String domain, String ufidvalue) throws Exception {
        // The domain name is resolved to a repository before the Ufid is built.
        Ufid ufid = new Ufid(ufidvalue, FederatableServerHelper.getRepository(DirContext.getDomain(domain)));
        // Nothing is persisted here; the caller gets back the same object, now carrying the new
        // Ufid.
        fed.getFederatableInfo().setUfid(ufid); // sets it in memory
        return fed;
    }

    /**
     * Handy method to create and assign Federatable ids from a WTKeyedHashMap.
     *
     * @param whicheverIsOnClientSideAndUsesConfig
     * @throws Exception
     */
    public static void assignAndStoreUfid(WTKeyedHashMap whicheverIsOnClientSideAndUsesConfig) throws Exception {
        Class[] classes = new Class[]{WTKeyedHashMap.class};
        Object[] objects = new Object[]{whicheverIsOnClientSideAndUsesConfig};
        RemoteMethodServer.getDefault().invoke("_assignAndStoreUfid", CLASSNAME, null, classes, objects);
    }

    /**
     * The map is passed through unchanged to the service call.
     */
    public static void _assignAndStoreUfid(WTKeyedHashMap whicheverIsOnClientSideAndUsesConfig) throws Exception {
        FederatableServerHelper.service.assignAndStoreUfid(whicheverIsOnClientSideAndUsesConfig);
    }
}
