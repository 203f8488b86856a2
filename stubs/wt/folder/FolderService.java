/** Stand-in for the server's folder service: folders are stored objects. */
package wt.folder;

import wt.admin.AdminDomainRef;
import wt.fc.PersistenceHelper;
import wt.inf.container.WTContainerRef;
import wt.util.WTException;

public class FolderService {

    public Cabinet createCabinet(String name, AdminDomainRef domainRef, String description, WTContainerRef container)
            throws WTException {
        Cabinet cabinet = new Cabinet();
        cabinet.init(name, domainRef, description, container);
        return (Cabinet) PersistenceHelper.manager.store(cabinet);
    }
}
