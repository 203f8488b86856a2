/** Stand-in for the server-side container service. */
package wt.inf.container;

import wt.fc.PersistenceHelper;
import wt.org.OrganizationServicesHelper;
import wt.queue.ScheduleQueue;
import wt.util.WTException;

public class WTContainerServerService {

    /** Stores the mappings added to the map, with their groups. */
    public CreatorsMap save(CreatorsMap map) throws WTException {
        for (CreatorsLink link : map.links.values()) {
            if (!PersistenceHelper.isPersistent(link)) {
                OrganizationServicesHelper.manager.createPrincipal(link.getCreators());
                PersistenceHelper.manager.store(link);
            }
        }
        return map;
    }

    /** The stand-in has no delete queue: containers are erased at once. */
    public ScheduleQueue getDeleteQueue() {
        return null;
    }
}
