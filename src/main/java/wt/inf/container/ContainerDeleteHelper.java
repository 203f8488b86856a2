/*
 * Removes containers and everything they hold. The public delete runs on the method server, or
 * forwards itself there when called elsewhere. For each container it refreshes it, marks it for
 * delete and makes it unrestorable, then either erases it at once or queues an erase that later
 * calls back with the object identifier. Erasing checks DELETE access and switches off access
 * enforcement. It then works depth-first: child containers first, then contained objects, template
 * masters, folders and administrative domains, and the container last. Team-managed containers
 * have their team groups deleted first. Other containers are erased inside a transaction whose
 * commit also removes their directory subtree.
 */
package wt.inf.container;

import java.sql.Timestamp;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

import wt.access.AccessControlHelper;
import wt.access.AccessPermission;
import wt.access.AdHocAccessKey;
import wt.access.AdHocControlled;
import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomain;
import wt.admin.AdministrativeDomainHelper;
import wt.admin.DomainAdministered;
import wt.fc.ObjectIdentifier;
import wt.fc.ObjectNoLongerExistsException;
import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.fc.PersistenceServerHelper;
import wt.fc.QueryResult;
import wt.fc.delete.DeleteHelper;
import wt.folder.Cabinet;
import wt.folder.Folder;
import wt.index.IndexPolicyHelper;
import wt.inf.team.ContainerTeamHelper;
import wt.inf.team.ContainerTeamManaged;
import wt.inf.template.WTContainerTemplateMaster;
import wt.method.RemoteAccess;
import wt.method.RemoteMethodServer;
import wt.notify.NotificationHelper;
import wt.org.DirectoryContextProvider;
import wt.org.DirectorySubtree;
import wt.org.OrganizationServicesHelper;
import wt.org.WTGroup;
import wt.org.WTPrincipal;
import wt.pom.Transaction;
import wt.pom.TransactionListener;
import wt.query.ClassTableExpression;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.queue.ScheduleQueue;
import wt.session.SessionHelper;
import wt.session.SessionServerHelper;
import wt.util.WTException;

public final class ContainerDeleteHelper
    implements RemoteAccess
{
  /**
   * Target class name for both the remote invocation and the queued erase entry.
   */
  private static final String CLASSNAME = ContainerDeleteHelper.class.getName();
  /**
   * Attribute path of an object's domain reference id, used to match objects and child domains to
   * a domain by identifier.
   */
  private static final String DOMAIN_ID = "domainRef" + ".key.id";


  /**
   * Outside the server the same call is forwarded by method name, and any failure there is wrapped
   * in a WTException. On the server each array element is replaced by the object returned from
   * each step.
   */
  public static void delete(WTContainer[] containers, String message)
      throws WTException
  {
    if (RemoteMethodServer.ServerFlag)
    {
      DeleteManagerEventHandler.VALIDATE_M4D = false;
      for (int i = 0; i < containers.length; i++)
      {
        // Refreshing first makes the mark and unrestorable steps act on the current persisted
        // state of the container.
        containers[i] = (WTContainer)PersistenceHelper.manager.refresh(containers[i]);
        containers[i] = (WTContainer)DeleteHelper.manager.markForDelete(containers[i]);
        containers[i] = (WTContainer)DeleteHelper.manager.makeUnrestorable(containers[i]);
        delete(containers[i], message);
      }

    }
    else
    {
      try
      {
        // The name and parameter types must match this public method so the server resolves the
        // same overload rather than the private one.
        RemoteMethodServer.getDefault().invoke("delete", CLASSNAME, null, new Class[] { WTContainer[].class, String.class }, new Object[] { containers, message });
      }
      catch (Exception e)
      {
        throw new WTException(e);
      }
    }
  }

  private static void delete(final WTContainer container, final String message)
      throws WTException
  {
    // Erase right away when no delete queue is configured, otherwise schedule the erase
    ScheduleQueue deleteQueue = WTContainerServerHelper.service.getDeleteQueue();
    if (deleteQueue == null)
    {
      erase(container, message);
    }
    else
    {
      // The entry records the current principal and names the public erase by its ObjectIdentifier
      // and String signature. Only the identifier and message are stored, so the container is
      // restored again when the entry runs.
      deleteQueue.addEntry(SessionHelper.getPrincipal(), "erase", CLASSNAME, new Class[] { ObjectIdentifier.class, String.class }, new Object[] { PersistenceHelper.getObjectIdentifier(container), message }, new Timestamp(System.currentTimeMillis()));
    }
  }

  /**
   * Queue callback: if the container can no longer be restored, it returns without doing anything,
   * so an entry for an already erased container ends quietly.
   */
  public static void erase(ObjectIdentifier identifier, String message)
      throws WTException
  {
    WTContainer container;
    try
    {
      container = (WTContainer)PersistenceServerHelper.manager.restore(identifier);
    }
    catch (ObjectNoLongerExistsException objectNoLongerExistsException)
    {
      container = null;
    }
    if (container == null)
    {
      return;
    }
    erase(container, message);
  }

  /**
   * The DELETE check runs as the caller. Access enforcement is then switched off so contained
   * objects are removed regardless of the caller's rights, and the previous setting is restored on
   * every path. Failures during the erase are printed with the message and rethrown.
   */
  private static void erase(final WTContainer container, final String message)
      throws WTException
  {
    AccessControlHelper.manager.checkAccess(container, AccessPermission.DELETE);

    boolean previous = SessionServerHelper.manager.setAccessEnforced(false);
    // Team-managed containers skip the transaction and subtree cleanup. Their team groups are
    // deleted before the content, and the return keeps execution out of the transactional path
    // below.
    if ((container instanceof ContainerTeamManaged))
    {
      try
      {
        Enumeration e = ContainerTeamHelper.service.findContainerTeamGroups((ContainerTeamManaged)container, null);
        while (e.hasMoreElements())
        {
          WTGroup group = (WTGroup)e.nextElement();
          OrganizationServicesHelper.manager.delete(group);
        }
        erase(container);
      }
      catch (Exception except)
      {
        System.out.println(message);
        except.printStackTrace();
        throw new WTException(except);
      }
      finally
      {
        SessionServerHelper.manager.setAccessEnforced(previous);
      }
      return;
    }
    // Transaction is reset to null after commit, so the finally block rolls back only when commit
    // was not reached.
    Transaction transaction = null;
    try
    {
      transaction = new Transaction();
      transaction.start();

      // Held in a final local so the commit listener can delete the subtree after this method's
      // work is done.
      final DirectorySubtree subtree = WTContainerHelper.service.getSubtree(container);

      DirectoryContextProvider provider = OrganizationServicesHelper.manager.newDirectoryContextProvider(subtree);
      provider.setSearchScope(provider.getPrimaryService(), "subtree");

      // The directory subtree is only removed once the transaction has committed
      Transaction.addTransactionListener(new TransactionListener()
      {
        // On rollback the directory subtree is left in place.
        public void notifyRollback()
        {
        }

        public void notifyCommit()
        {
          // A subtree failure is printed and swallowed, since the transaction has already
          // committed by the time this runs.
          try
          {
            ContainerTestHelper.delete(subtree);
          }
          catch (Exception e)
          {
            System.out.println(message);
            System.out.println("\tCould not delete subtree: " + subtree.getDistinguishedName());
            e.printStackTrace();
          }
        }
      });
      erase(container);
      transaction.commit();
      transaction = null;
    }
    catch (Exception except)
    {
      System.out.println(message);
      except.printStackTrace();
      throw new WTException(except);
    }
    finally
    {
      // The nested finally restores the previous enforcement setting even if rollback itself
      // throws.
      try
      {
        if (transaction != null)
        {
          transaction.rollback();
        }
      }
      finally
      {
        SessionServerHelper.manager.setAccessEnforced(previous);
      }
    }
  }

  /**
   * Order matters here. Child containers are erased first, recursively. The general
   * contained-object pass excludes templates, template masters, folders and domains, because each
   * of those gets its own later step. Domains are rehomed to the system domain before they are
   * erased, and the container is deleted only after everything inside it.
   */
  private static void erase(WTContainer container)
      throws Exception
  {
    // A single index 0 applies each condition to the only class in each single-class query.
    int[] whereIndexes = { 0 };
    QuerySpec qs = new QuerySpec(WTContainer.class);
    qs.appendWhere(WTContainerHelper.getWhereContainerIs(container), whereIndexes);
    QueryResult qr = PersistenceServerHelper.manager.query(qs);
    while (qr.hasMoreElements())
    {
      erase((WTContainer)qr.nextElement());
    }
    qs = new QuerySpec(WTContained.class);
    // The first table is the WTContained class, and excluding descendants keeps the listed
    // subtypes out of this pass.
    ClassTableExpression table = (ClassTableExpression)qs.getFromClause().getTableExpressionAt(0);

    Vector excluded = new Vector(1);
    excluded.add(WTContainerTemplate.class);
    excluded.add(WTContainerTemplateMaster.class);
    excluded.add(Folder.class);
    excluded.add(AdministrativeDomain.class);

    table.setExcludedDescendants(excluded);
    qs.appendWhere(WTContainerHelper.getWhereContainerIs(container), whereIndexes);
    qr = PersistenceServerHelper.manager.query(qs);
    while (qr.hasMoreElements())
    {
      ContainerTestHelper.delete((Persistable)qr.nextElement());
    }
    qs = new QuerySpec(WTContainerTemplateMaster.class);
    qs.appendWhere(WTContainerHelper.getWhereContainerIs(container), whereIndexes);
    qr = PersistenceServerHelper.manager.query(qs);
    while (qr.hasMoreElements())
    {
      // Each master is restored again and removed directly through the server persistence manager.
      PersistenceServerHelper.manager.remove(PersistenceServerHelper.manager.restore((Persistable)qr.nextElement()));
    }
    // Looked up before folders and domains change; it decides below whether the principal domain's
    // hierarchy is erased.
    AdminDomainRef ref = DirectoryHelperSvr.getPrincipalDomainRef(container);

    qs = new QuerySpec(Folder.class);
    qs.appendWhere(WTContainerHelper.getWhereContainerIs(container), whereIndexes);
    qr = PersistenceServerHelper.manager.query(qs);
    while (qr.hasMoreElements())
    {
      ContainerTestHelper.delete((Persistable)qr.nextElement());
    }
    // The system domain becomes the new home of the container's domain references and of any moved
    // principals and cabinets.
    AdminDomainRef systemDomainRef = AdministrativeDomainHelper.getGlobalDomainRef(AdministrativeDomainHelper.SYSTEM_DOMAIN);

    // Repointing these references leaves no reference on the container to a domain that is about
    // to be erased. Organization containers also have their private domain and their own domain
    // moved.
    container.setDefaultDomainReference(systemDomainRef);
    container.setSystemDomainReference(systemDomainRef);
    if ((container instanceof OrgContainer))
    {
      OrgContainer org = (OrgContainer)container;
      org.setPrivateDomainReference(systemDomainRef);
      org.setDomainRef(systemDomainRef);
    }
    container = (WTContainer)PersistenceHelper.manager.save(container);
    // The principal domain is erased only when it belongs to this container; a domain owned by
    // another container is left alone.
    if (WTContainerHelper.isContainedBy((WTContained)ref.getObject(), 
      WTContainerRef.newWTContainerRef(container)))
    {
      eraseDomainHierarchy(ref, systemDomainRef);
    }
    // Class list idx1 is the domains in this container. Class list idx2 is their parent domains,
    // matched where idx2's object id equals idx1's domain reference id, restricted to parents
    // outside this container. Only root domains are returned. Example: domain A with a parent
    // outside the container is selected. Its child B, whose parent A is inside, is not selected
    // and is erased through A's recursion.
    qs = new QuerySpec();
    int idx1 = qs.appendClassList(AdministrativeDomain.class, true);
    qs.appendWhere(WTContainerHelper.getWhereContainerIs(container), new int[] { idx1 });

    int idx2 = qs.appendClassList(AdministrativeDomain.class, false);
    qs.appendAnd();
    qs.appendWhere(new SearchCondition(AdministrativeDomain.class, "thePersistInfo.theObjectIdentifier.id", AdministrativeDomain.class, DOMAIN_ID), new int[] { idx2, idx1 });

    qs.appendAnd();
    qs.appendWhere(new SearchCondition(AdministrativeDomain.class, WTContained.CONTAINER_ID, "<>", PersistenceHelper.getObjectIdentifier(container).getId()), new int[] { idx2 });

    qr = PersistenceServerHelper.manager.query(qs);

    Object[] rowElements = null;
    while (qr.hasMoreElements())
    {
      rowElements = (Object[])qr.nextElement();
      // Row element 0 is the idx1 domain, the only selectable class in the query.
      AdministrativeDomain domain = (AdministrativeDomain)rowElements[0];

      AdminDomainRef domainRef = AdminDomainRef.newAdminDomainRef(domain);

      eraseDomainHierarchy(domainRef, systemDomainRef);
    }

    // The container itself is deleted last, after nothing that was processed still points at it.
    ContainerTestHelper.delete(container);
  }

  /**
   * Works post-order: child domains first, then the access, notification and indexing rules, then
   * every object administered in the domain. Principals and cabinets are moved to the new domain,
   * have their ad-hoc permissions removed, and groups have their members removed. All other
   * objects are deleted, and the domain itself goes last.
   */
  protected static void eraseDomainHierarchy(AdminDomainRef domainRef, AdminDomainRef newDomainRef)
      throws Exception
  {
    AdministrativeDomain domain = (AdministrativeDomain)domainRef.getObject();

    Iterator iterator = AdministrativeDomainHelper.manager.getChildDomains(domainRef).iterator();
    while (iterator.hasNext())
    {
      AdminDomainRef childDomainRef = (AdminDomainRef)iterator.next();
      eraseDomainHierarchy(childDomainRef, newDomainRef);
    }
    AccessControlHelper.manager.deleteAccessControlRules(domainRef);
    NotificationHelper.manager.deleteNotificationRules(domainRef);
    IndexPolicyHelper.manager.deleteIndexingRules(domainRef);

    QuerySpec qs = new QuerySpec(DomainAdministered.class);
    // The domain key's numeric id is compared against each object's domain reference id.
    long id = ((ObjectIdentifier)domainRef.getKey()).getId();
    qs.appendWhere(new SearchCondition(DomainAdministered.class, DOMAIN_ID, "=", id), new int[] { 0 });

    QueryResult qr = PersistenceServerHelper.manager.query(qs);
    while (qr.hasMoreElements())
    {
      Persistable persistable = (Persistable)qr.nextElement();

      // Principals and cabinets are moved to the new domain; everything else is deleted
      if (((persistable instanceof WTPrincipal)) || ((persistable instanceof Cabinet)))
      {
        DomainAdministered da = (DomainAdministered)persistable;
        da.setDomainRef(newDomainRef);
        if ((persistable instanceof AdHocControlled))
        {
          persistable = removeAllPermissions((AdHocControlled)persistable);
        }
        // Saved before membership changes, so the group is enumerated from the persisted copy.
        persistable = PersistenceHelper.manager.save(persistable);

        if ((persistable instanceof WTGroup))
        {
          WTGroup group = (WTGroup)persistable;
          Enumeration members = group.members();

          while (members.hasMoreElements())
          {
            WTPrincipal member = (WTPrincipal)members.nextElement();
            group.removeMember(member);
          }
        }
      }
      else
      {
        ContainerTestHelper.delete(persistable);
      }
    }
    ContainerTestHelper.delete((Persistable)domainRef.getObject());
  }

  /**
   * Removes permissions for every key in the ad-hoc key set. Each result is fed into the next
   * removal, and an empty key set returns the input unchanged.
   */
  protected static AdHocControlled removeAllPermissions(AdHocControlled controlled)
      throws Exception
  {
    AdHocAccessKey[] keys = AdHocAccessKey.getAdHocAccessKeySet();
    for (int i = 0; i < keys.length; i++)
    {
      controlled = AccessControlHelper.manager.removePermissions(controlled, keys[i]);
    }
    return controlled;
  }
}
