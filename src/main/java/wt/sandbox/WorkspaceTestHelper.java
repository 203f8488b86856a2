/*
 * Finds, creates, purges and deletes EPMWorkspace objects, and undoes check-outs inside them.
 * Lookups query by name, adding the owning principal or the container where a method needs it.
 * Creation runs in a transaction that is rolled back if saving fails. Purging undoes every working
 * copy in the workspace folder, then removes its baseline items, after which the workspace can be
 * deleted with one retry on a stale copy. Undo requests with an override action go through
 * overrideUndoCheckout: off the server it calls the nested Server class through RemoteMethodServer
 * by class name, and on the server it calls Server directly. Server applies the action to the
 * document masters before undoing.
 */
package wt.sandbox;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import wt.epm.EPMDocConfigSpec;
import wt.epm.EPMDocument;
import wt.epm.facade.EPMCommonFacade;
import wt.epm.util.EPMOverridableAction;
import wt.epm.workspaces.EPMWorkspace;
import wt.epm.workspaces.EPMWorkspaceHelper;
import wt.fc.ObjectIdentifier;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTArrayList;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTHashSet;
import wt.fc.collections.WTSet;
import wt.fc.collections.WTValuedMap;
import wt.folder.Folder;
import wt.folder.FolderEntry;
import wt.folder.FolderHelper;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.org.WTPrincipal;
import wt.part.WTPartConfigSpec;
import wt.part.WTPartStandardConfigSpec;
import wt.pds.StatementSpec;
import wt.pom.ObjectIsStaleException;
import wt.pom.Transaction;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class WorkspaceTestHelper implements RemoteAccess
{
    private static final boolean SERVER = RemoteMethodServer.ServerFlag;
    /**
     * This is the binary name of the nested Server class, the form needed to invoke it by name
     * remotely.
     */
    private static final String SERVER_CLASS = WorkspaceTestHelper.class.getName() + "$Server";

    protected static EPMWorkspace getWorkspace( String name )
        throws WTException
    {

        // Matches on name alone, ignoring principal and container, and returns the first hit or
        // null.
        QuerySpec         qs = new QuerySpec( EPMWorkspace.class );
        SearchCondition   sc;

        sc = new SearchCondition ( EPMWorkspace.class, "name", SearchCondition.EQUAL, name );
        qs.appendWhere( sc, new int[] { 0 } );

        QueryResult qr = PersistenceHelper.manager.find( qs );

        return (qr.size()>0) ? (EPMWorkspace) qr.nextElement() : null ;
    }

    public static EPMWorkspace createWorkspace( String name, WTPrincipal principal, Folder parentFolder, WTContainer container )
        throws WTException,WTPropertyVetoException
    {
        // An existing workspace with the same name is returned as-is, even if it has a different
        // principal or container, so repeated calls do not create duplicates.
        EPMWorkspace workspace = getWorkspace(name);
        if (workspace != null) return workspace;

        Transaction trx = null;

        try
        {
            WTPartConfigSpec   pcs;
            EPMDocConfigSpec   dcs;

            trx = new Transaction();
            // Everything from building the specs to the save runs inside this transaction.
            trx.start();


            // Default part and document config specs are converted into the workspace's navigation
            // criteria.
            pcs = WTPartConfigSpec.newWTPartConfigSpec( null, null, WTPartStandardConfigSpec.newWTPartStandardConfigSpec ( ) );
            dcs = EPMDocConfigSpec.newEPMDocConfigSpec ( );

            workspace = EPMWorkspace.newEPMWorkspace( name, principal, parentFolder, EPMWorkspaceHelper.getNavigationCriteria( pcs ), EPMWorkspaceHelper.getNavigationCriteria( dcs ), container );
            // Both the document folder and the part folder point at the container's default
            // cabinet.
            workspace.setDocFolder(container.getDefaultCabinet());
            workspace.setPartFolder(container.getDefaultCabinet());

            workspace = (EPMWorkspace) PersistenceHelper.manager.save( workspace );

            trx.commit();
            // Clearing trx after commit keeps the finally block from rolling back. Any exception
            // before this point leaves trx set, so the transaction is rolled back.
            trx = null;

            return( workspace );
        }
        finally
        {
            if( trx != null ) trx.rollback();
        }
    }

    /**
     * Purges the workspace and then deletes it from the database.
     * If some check outs cannot be undone,
     * workspace is not deleted. When there is no such workspace, nothing is done.
     */
    public static void purgeAndDeleteWorkspace( String name, WTPrincipal principal )
        throws WTException,WTPropertyVetoException
    {
        // purgeWorkspace returns null when no workspace matches the name and principal, and in
        // that case nothing is deleted.
        EPMWorkspace workspace = purgeWorkspace(name,principal);
        if (workspace != null) deleteWorkspace(workspace);
    }

    /**
     * Deletes this workspace from the database, retrying once, refreshed, if the
     * object turns out to be stale.
     */
    public static void deleteWorkspace( EPMWorkspace ws )
        throws WTException
    {
        try {
            // A stale object can come either as ObjectIsStaleException itself or nested inside a
            // WTException. Both cases retry once with a refreshed copy, and a failure on that
            // retry propagates.
            PersistenceHelper.manager.delete(ws);
        } catch (ObjectIsStaleException ex1) {
            PersistenceHelper.manager.delete(PersistenceHelper.manager.refresh(ws));
        } catch (WTException ex2) {
            if (ex2.getNestedThrowable() instanceof ObjectIsStaleException) {
                PersistenceHelper.manager.delete(PersistenceHelper.manager.refresh(ws));
            } else {
                throw ex2;
            }
        }
    }

    /**
     * Undoes checkout for all check outs in the workspace and removes all baseline
     * items from the workspace.
     */
    public static EPMWorkspace purgeWorkspace( String name, WTPrincipal principal )
        throws WTException,WTPropertyVetoException
    {
        // Looks up the workspace by both name and owning principal.
        EPMWorkspace workspace = findWorkspace(name,principal);
        if (workspace != null) {
            Workable []workables = findCheckOuts(workspace);
            // Working copies are undone with restore false, so their workspace references are not
            // restored.
            if (workables.length>0) {
                WTCollection objects = new WTArrayList(Arrays.asList(workables));
                undoCheckout(workspace,objects,false);
            }

            // Baseline items are removed only after the check-outs have been undone.
            QueryResult qr = EPMCommonFacade.getFacade().getBaselineItems(workspace);
            if (qr.size()>0) {
                WTSet references = new WTHashSet(qr.getObjectVectorIfc().getVector());
                EPMWorkspaceHelper.manager.removeFromWorkspace(workspace,references);
            }
        }

        return workspace;
    }

    /**
     * Deletes all workspaces with specific name in the specific container.
     */
    public static void deleteWorkspace( String name, WTContainerRef containerRef )
        throws WTException
    {
        QuerySpec         qs = new QuerySpec( EPMWorkspace.class );
        SearchCondition   sc;

        sc = new SearchCondition ( EPMWorkspace.class, "name", SearchCondition.EQUAL, name );

        qs.appendWhere( sc, new int[] { 0,-1} );
        // With a null containerRef, every workspace with this name is deleted, whatever container
        // it belongs to.
        if(containerRef!=null) {
            qs.appendAnd();
            // The container filter compares against the container's numeric object id.
            sc = new SearchCondition ( EPMWorkspace.class, "containerReference.key.id", SearchCondition.EQUAL, containerRef.getObjectId().getId() );
            qs.appendWhere( sc, new int[] { 0,-1 } );
        }

        QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);
       while(qr.hasMoreElements()) {
             EPMWorkspace workspace = (EPMWorkspace) qr.nextElement();
              // Each workspace is deleted with the single stale retry, and an exception on any one
              // of them ends the loop.
              deleteWorkspace(workspace);
       }

    }


    public static EPMWorkspace findWorkspace( String name, WTPrincipal principal )
            throws WTException {
        QuerySpec         qs = new QuerySpec( EPMWorkspace.class );
        SearchCondition   sc;

        sc = new SearchCondition ( EPMWorkspace.class, "name", SearchCondition.EQUAL, name );
        qs.appendWhere( sc, new int[] { 0 } );

        qs.appendAnd();
        // The principal's object id is matched against the workspace's principal reference id.
        ObjectIdentifier id = PersistenceHelper.getObjectIdentifier(principal);
        sc = new SearchCondition ( EPMWorkspace.class, "principalReference.key.id", SearchCondition.EQUAL, id.getId() );
        qs.appendWhere( sc, new int[] { 0 } );

        QueryResult qr = PersistenceHelper.manager.find((StatementSpec) qs);

       // Returns the first match or null. Unlike getWorkspace, the principal must also match.
       return (EPMWorkspace) (qr.hasMoreElements() ? qr.nextElement() : null);

     }
    private static Workable[] findCheckOuts(EPMWorkspace workspace) throws WTException
    {
        // Scans the workspace folder and keeps only entries that are Workable and are working
        // copies.
        QueryResult qr = FolderHelper.service.findFolderContents(workspace.getFolder());
        ArrayList items = new ArrayList();
        while(qr.hasMoreElements()) {
            FolderEntry obj = (FolderEntry) qr.nextElement();
            if( (obj instanceof Workable) && WorkInProgressHelper.isWorkingCopy( (Workable) obj)) {
              items.add(obj);
            }
        }

        return (Workable[]) items.toArray(new Workable[items.size()]);
    }

    /**
     * Undoes check out for given item from the workspace.
     * If restore is true then workspace references are restored, otherwise not.
     */
    public static Workable undoCheckout(EPMWorkspace workspace, Workable workObject, boolean restore)
    throws WTException
    {
        return undoCheckout(workspace,workObject,restore,null);
    }

    /**
     * As above; if action is not null, it is applied to the masters of the
     * EPM documents before the check out is undone.
     */
    public static Workable undoCheckout(EPMWorkspace workspace, Workable workObject, boolean restore, EPMOverridableAction action)
    throws WTException
    {
        // Wraps the single object in an array and returns element 0 of the result.
        return (undoCheckout(workspace,new Workable[] { workObject },restore,action))[0];

    }

    /**
     * Undoes check outs for given items from the workspace.
     * If restore is true then workspace references are restored, otherwise not.
     */
    public static Workable[] undoCheckout(EPMWorkspace workspace, Workable []workObjects, boolean restore)
    throws WTException
    {
        return undoCheckout(workspace,workObjects,restore,null);
    }

    /**
     * As above; if action is not null, it is applied to the masters of the
     * EPM documents before the check outs are undone.
     */
    public static Workable[] undoCheckout(EPMWorkspace workspace, Workable []workObjects, boolean restore, EPMOverridableAction action)
     throws WTException
    {

        // Both paths below work on a WTCollection, so the array is converted here.
        WTCollection objects = new WTArrayList(Arrays.asList(workObjects));
        WTSet result;

        if(action!=null) {
            result = overrideUndoCheckout(workspace,objects,restore,action);
        } else
        {
            result = undoCheckout(workspace,objects,restore);
        }

        // The target array is sized to the number of inputs, not to the size of the result set.
        return (Workable[]) result.toArray(new Workable[workObjects.length]);
    }

    private static WTSet undoCheckout(EPMWorkspace workspace, WTCollection objects, boolean restore) throws WTException
    {

        WTSet result;
        // restore selects the manager call that also restores workspace references, rather than a
        // plain undo.
        if(restore) {
            result = EPMWorkspaceHelper.manager.undoCheckoutAndRestoreInWorkspace(workspace, objects);
        } else {
            result = EPMWorkspaceHelper.manager.undoCheckout(workspace, objects);
        }

        return result;
    }

    private static WTSet overrideUndoCheckout(EPMWorkspace workspace, WTCollection objects, boolean restore, EPMOverridableAction action) throws WTException
    {
        WTSet result;

        // Off the server, the method is invoked by name on SERVER_CLASS with these exact parameter
        // types, and restore is boxed for the call. Remote and invocation failures are rethrown as
        // the unchecked WTRuntimeException.
        if (isRunningOnServer()==false)  {
              try {
                  Class argumentTypes[] = { EPMWorkspace.class, WTCollection.class, boolean.class, EPMOverridableAction.class };
                  Object arguments [] = { workspace, objects, Boolean.valueOf(restore), action };

                  result = (WTSet) RemoteMethodServer.getDefault().invoke( "overrideUndoCheckout", SERVER_CLASS, null, argumentTypes, arguments );

              } catch (RemoteException e) {
                  throw new WTRuntimeException(e);
              } catch (InvocationTargetException e) {
                  throw new WTRuntimeException(e);
              }
           }
         else  {
            // Already on the server, so Server is called directly without a remote round trip.
            result = Server.overrideUndoCheckout( workspace, objects, restore, action );
         }

         return result;
    }

    private static boolean isRunningOnServer() {
        // Reads the flag on each call instead of using the SERVER constant.
        return RemoteMethodServer.ServerFlag;
    }

    public static class Server implements RemoteAccess
    {
        /**
         * Applies the override action to the objects themselves, not their masters, then checks
         * them out and returns the manager's map.
         */
        public static WTValuedMap overrideCheckout( EPMWorkspace workspace, WTCollection objects, String action , EPMOverridableAction overrideAction) throws WTException
         {

           // Apply the override to the objects before checking them out
           overrideAction.overrideAction(objects);

           return EPMWorkspaceHelper.manager.checkout(workspace, objects);
        }

        public static WTSet overrideUndoCheckout(EPMWorkspace workspace, WTCollection objects, boolean restore, EPMOverridableAction action) throws WTException
        {
            WTCollection authObjects = new WTArrayList();
            // Only the EPMDocument entries of objects contribute masters. Other Workables are
            // still undone, but the action does not touch them.
            Iterator iter = objects.persistableIterator(EPMDocument.class, true);
            while(iter.hasNext()) {
                authObjects.add(((EPMDocument) iter.next()).getMaster());
            }

            // Apply the override to the document masters before undoing the check out
            action.overrideAction(authObjects);

            // This calls the outer class's private undoCheckout, which the nested class can reach,
            // so restore is honoured the same way on both paths.
            return undoCheckout(workspace,objects,restore);

        }

    }

}
