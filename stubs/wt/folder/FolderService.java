/** Stand-in for the server's folder service: cabinets and subfolders are stored objects, found by path in their container. */
package wt.folder;

import java.util.ArrayList;
import java.util.List;

import wt.admin.AdminDomainRef;
import wt.admin.AdministrativeDomainHelper;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainerHelper;
import wt.inf.sharing.SharedContainerMap;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipal;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.vc.Iterated;
import wt.vc.wip.WorkInProgressHelper;
import wt.vc.wip.Workable;

public class FolderService {

    public Cabinet createCabinet(String name, AdminDomainRef domainRef, String description, WTContainerRef container)
            throws WTException {
        Cabinet cabinet = new Cabinet();
        cabinet.init(name, domainRef, description, container);
        return (Cabinet) PersistenceHelper.manager.store(cabinet);
    }

    /** The principal's personal cabinet in the exchange container (named after it), made when first asked for. */
    public Cabinet getPersonalCabinet(WTPrincipal principal) throws WTException {
        WTContainerRef exchange = WTContainerHelper.getExchangeRef();
        QuerySpec spec = new QuerySpec(Cabinet.class);
        spec.appendWhere(new SearchCondition(Cabinet.class, "owner", SearchCondition.EQUAL, principal), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        if (result.hasMoreElements()) {
            return (Cabinet) result.nextElement();
        }
        Cabinet cabinet = new Cabinet();
        cabinet.init(principal.getName(), AdministrativeDomainHelper.getGlobalDomainRef(AdministrativeDomainHelper.USER_DOMAIN),
                "personal cabinet", exchange);
        cabinet.setOwner(principal);
        return (Cabinet) PersistenceHelper.manager.store(cabinet);
    }

    /** Stores a subfolder at the path (its parent must exist there), in the parent's domain, and links the two. */
    public SubFolder createSubFolder(String path, WTContainerRef container) throws WTException {
        return createSubFolder(path, null, container);
    }

    /** The same, in the domain given (if any). */
    public SubFolder createSubFolder(String path, AdminDomainRef domain, WTContainerRef container) throws WTException {
        int last = path.lastIndexOf('/');
        Folder parent = getFolder(path.substring(0, last), container);
        SubFolder folder = SubFolder.newSubFolder(path.substring(last + 1), parent);
        if (domain != null) {
            folder.setDomainRef(domain);
        }
        return (SubFolder) PersistenceHelper.manager.store(folder);
    }

    /** The folder at the path in the container. */
    public Folder getFolder(String path, WTContainerRef container) throws WTException {
        QuerySpec spec = new QuerySpec(Folder.class);
        spec.appendWhere(new SearchCondition(Folder.class, "containerReference", SearchCondition.EQUAL, container),
                new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(Folder.class, "folderPath", SearchCondition.EQUAL, path), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        if (!result.hasMoreElements()) {
            throw new FolderNotFoundException("No folder " + path);
        }
        return (Folder) result.nextElement();
    }

    /** The cabinet of that name in the container. */
    public Cabinet getCabinet(String name, WTContainerRef container) throws WTException {
        Folder folder = getFolder("/" + name, container);
        if (!(folder instanceof Cabinet)) {
            throw new FolderNotFoundException("No cabinet " + name);
        }
        return (Cabinet) folder;
    }

    /**
     * What the folder holds: its subfolders, then the objects filed in it (of iterated ones the
     * latest iterations and working copies), then the objects shared into it.
     */
    public QueryResult findFolderContents(Folder folder) throws WTException {
        List<Object> contents = new ArrayList<>();
        for (QueryResult subFolders = findSubFolders(folder); subFolders.hasMoreElements();) {
            contents.add(subFolders.nextElement());
        }
        QuerySpec spec = new QuerySpec(FolderEntry.class);
        spec.appendWhere(new SearchCondition(FolderEntry.class, "folder", SearchCondition.EQUAL, folder), new int[] { 0 });
        for (QueryResult entries = PersistenceHelper.manager.find(spec); entries.hasMoreElements();) {
            Object entry = entries.nextElement();
            if (!(entry instanceof Iterated) || ((Iterated) entry).getIterationInfo().isLatest()
                    || entry instanceof Workable && WorkInProgressHelper.isWorkingCopy((Workable) entry)) {
                contents.add(entry);
            }
        }
        spec = new QuerySpec(SharedContainerMap.class);
        spec.appendWhere(new SearchCondition(SharedContainerMap.class, "folder", SearchCondition.EQUAL, folder),
                new int[] { 0 });
        for (QueryResult shares = PersistenceHelper.manager.find(spec); shares.hasMoreElements();) {
            contents.add(((SharedContainerMap) shares.nextElement()).getShared());
        }
        return new QueryResult(contents);
    }

    /** The subfolders right below the folder. */
    public QueryResult findSubFolders(Folder folder) throws WTException {
        QuerySpec spec = new QuerySpec(SubFolderLink.class);
        spec.appendWhere(new SearchCondition(SubFolderLink.class, "roleAObject", SearchCondition.EQUAL, folder),
                new int[] { 0 });
        QueryResult links = PersistenceHelper.manager.find(spec);
        List<Object> folders = new ArrayList<>();
        while (links.hasMoreElements()) {
            folders.add(((SubFolderLink) links.nextElement()).getRoleBObject());
        }
        return new QueryResult(folders);
    }
}
