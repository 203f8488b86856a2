/*
 * Builds documents and parts from plain parameter holders. The container is resolved by path, and
 * the optional organization is looked up in a directory context reached through that container.
 * The folder comes from the location, and the life cycle is the latest iteration of the named
 * template. Documents are stored unless the caller asks otherwise. Parts are not stored here; they
 * are returned after an IBA holder is created for them.
 */
package wt.inf.container;

import java.rmi.RemoteException;

import wt.access.NotAuthorizedException;
import wt.doc.DepartmentList;
import wt.doc.DocumentType;
import wt.doc.WTDocument;
import wt.fc.PersistenceHelper;
import wt.folder.Folder;
import wt.folder.FolderHelper;
import wt.iba.value.IBAContainerException;
import wt.iba.value.service.IBAValueHelper;
import wt.lifecycle.LifeCycleException;
import wt.lifecycle.LifeCycleHelper;
import wt.lifecycle.LifeCycleTemplate;
import wt.org.OrganizationServicesHelper;
import wt.org.WTPrincipalReference;
import wt.part.PartType;
import wt.part.Source;
import wt.part.WTPart;
import wt.type.TypeDefinitionReference;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.VersionControlException;
import wt.vc.VersionControlHelper;
import wt.vc.views.ViewException;
import wt.vc.views.ViewHelper;
import wt.vc.views.ViewReference;

public final class DocPartCreator
{
  /**
   * Title and description default to empty strings; a null organization leaves the document's
   * organization unset.
   */
  public static class DocParams
  {
    public String name;
    public String number;
    public String containerPath;
    public String title = "";
    public String description = "";
    public String organization;
    public String lifeCycle;
    public String location;
  }

  public static WTDocument createDocument(DocParams params)
      throws Exception
  {
    // Uses the default document type and always stores the result.
    return createDocument(params, WTDocument.newWTDocument(params.number, params.name, DocumentType.getDocumentTypeDefault()), true);
  }

  /**
   * The container reference is set first, because the organization, folder and life cycle lookups
   * all read it. With isStore false the configured document is returned unpersisted.
   */
  public static WTDocument createDocument(DocParams params, WTDocument document, boolean isStore)
      throws Exception
  {
    document.setContainerReference(WTContainerHelper.service.getByPath(params.containerPath));

    if (params.organization != null)
    {
      // The organization is resolved in the context provider of the container that holds the
      // document's container.
      document.setOrganizationReference(WTPrincipalReference.newWTPrincipalReference(OrganizationServicesHelper.manager.getOrganization(params.organization, document.getContainer().getContainer().getContextProvider())));
    }

    document.setTitle(params.title);

    document.setDescription(params.description);
    // Department is always the default, whatever the parameters hold.
    document.setDepartment(DepartmentList.getDepartmentListDefault());

    FolderHelper.assignLocation(document, (Folder)FolderHelper.service.getFolder(params.location, document.getContainerReference()));

    document = (WTDocument)LifeCycleHelper.setLifeCycle(document, (LifeCycleTemplate)VersionControlHelper.getLatestIteration(LifeCycleHelper.service.getLifeCycleTemplate(params.lifeCycle, document.getContainerReference()), false));

    if (isStore)
    {
      document = (WTDocument)PersistenceHelper.manager.store(document);
    }

    return document;
  }

  /**
   * A null organization or view leaves that attribute unset on the part.
   */
  public static final class PartParams
  {
    public String name;
    public String number;
    public String containerPath;
    public String organization;
    public String lifeCycle;
    public String location;
    public String view;
  }

  /**
   * Typed variant: the part is built from number and name, and the given type is applied.
   */
  public static WTPart createPart(PartParams params, TypeDefinitionReference typeReference)
      throws Exception
  {
    return createWTPart(params, WTPart.newWTPart(params.number, params.name), typeReference);
  }

  public static WTPart createPart(PartParams params)
      throws Exception
  {
    return createPart(params, WTPart.newWTPart(params.number, params.name));
  }

  /**
   * Uses a caller-supplied part and leaves its type definition as it is.
   */
  public static WTPart createPart(PartParams params, WTPart work)
      throws Exception
  {
    return createWTPart(params, work, null);
  }

  /**
   * Mutates the given part in place; the type is set only when a reference is supplied.
   */
  public static WTPart createWTPart(PartParams params, WTPart work, TypeDefinitionReference typeReference)
      throws WTPropertyVetoException, WTException, ViewException, LifeCycleException, VersionControlException, IBAContainerException, RemoteException, NotAuthorizedException
  {
    if (typeReference != null)
    {
      work.setTypeDefinitionReference(typeReference);
    }

    work.setContainerReference(WTContainerHelper.service.getByPath(params.containerPath));

    if (params.organization != null)
    {
      work.setOrganizationReference(WTPrincipalReference.newWTPrincipalReference(OrganizationServicesHelper.manager.getOrganization(params.organization, work.getContainer().getContainer().getContextProvider())));
    }

    // Part type and source are fixed to the default and MAKE, respectively.
    work.setPartType(PartType.getPartTypeDefault());

    work.setSource(Source.MAKE);

    if (params.view != null)
    {
      work.setView(ViewReference.newViewReference(ViewHelper.service.getView(params.view)));
    }

    FolderHelper.assignLocation(work, FolderHelper.service.getFolder(params.location, work.getContainerReference()));

    work = (WTPart)LifeCycleHelper.setLifeCycle(work, (LifeCycleTemplate)VersionControlHelper.getLatestIteration(LifeCycleHelper.service.getLifeCycleTemplate(params.lifeCycle, work.getContainerReference()), false));
    // The returned object is the one from createIBAHolder, not the local part, and it has not been
    // stored.
    return (WTPart)IBAValueHelper.service.createIBAHolder(work, null);
  }
}
