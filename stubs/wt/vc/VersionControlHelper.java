/** Stand-in for the server's version control helper; its static set-up makes the service. */
package wt.vc;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class VersionControlHelper {

    public static final VersionControlService service = new VersionControlService();

    /** The latest stored iteration of the object's branch; the object itself if none is stored. */
    public static Iterated getLatestIteration(Iterated iteration, boolean includeWorkingCopy) throws WTException {
        if (!PersistenceHelper.isPersistent(iteration)) {
            return iteration;
        }
        VersionForeignKey branch = VersionReference.newVersionReference(iteration).getKey();
        Persistable latest = VersionReference.newVersionReference(branch).getObject();
        return latest == null ? iteration : (Iterated) latest;
    }
}
