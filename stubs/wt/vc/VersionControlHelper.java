/** Stand-in for the server's version control helper; its static set-up makes the service. */
package wt.vc;

import wt.fc.Persistable;
import wt.fc.PersistenceHelper;
import wt.query.SearchCondition;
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

    public static boolean isLatestIteration(Iterated iteration) {
        return iteration.getIterationInfo().isLatest();
    }

    public static VersionIdentifier getVersionIdentifier(Versioned version) {
        return version.getVersionIdentifier();
    }

    public static IterationIdentifier getIterationIdentifier(Iterated iteration) {
        return iteration.getIterationInfo().getIdentifier();
    }

    /** A condition that an iteration of the class is (or is not) the latest of its branch. */
    public static SearchCondition getSearchCondition(Class targetClass, boolean latest) {
        return new SearchCondition(targetClass, "iterationInfo.latest",
                latest ? SearchCondition.IS_TRUE : SearchCondition.IS_FALSE);
    }
}
