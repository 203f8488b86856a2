/**
 * Stand-in for the server's version control service: new versions and one-off versions are copies
 * on a new branch, not stored until the caller stores them.
 */
package wt.vc;

import java.util.Iterator;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.collections.WTCollection;
import wt.fc.collections.WTValuedHashMap;
import wt.fc.collections.WTValuedMap;
import wt.preference.PreferenceHelper;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.series.MultilevelSeries;
import wt.util.WTException;

public class VersionControlService {

    private static final String NON_LATEST_REVISE_PREF = "/com/lorlevik/allowNonLatestRevise";

    /** The next iteration of the same branch, not stored. */
    public Iterated newIteration(Iterated original, boolean copyState) throws WTException {
        IteratedObject next = ((IteratedObject) original).copy();
        next.getIterationInfo().setIdentifier(original.getIterationInfo().getIdentifier().next());
        next.getIterationInfo().setLatest(true);
        return next;
    }

    /** Makes the new iteration follow the old one, which stops being the latest. */
    public Iterated supersede(Iterated old, Iterated next) throws WTException {
        old.getIterationInfo().setLatest(false);
        PersistenceHelper.manager.modify(old);
        return next;
    }

    public Versioned newVersion(Versioned original) throws WTException {
        return newVersion(original, false);
    }

    /**
     * The next version of the master (after its highest one), from the latest iteration of a
     * version. Revising a version other than the master's highest needs allowNonLatest and the
     * non-latest revise preference.
     */
    public Versioned newVersion(Versioned original, boolean allowNonLatest) throws WTException {
        if (!original.getIterationInfo().isLatest()) {
            throw new VersionControlException(original + " is not the latest iteration");
        }
        String highest = highestVersion(original, null);
        if (!highest.equals(original.getVersionIdentifier().getValue()) && !(allowNonLatest
                && Boolean.TRUE.equals(PreferenceHelper.service.getValue(null, NON_LATEST_REVISE_PREF, null, null)))) {
            throw new VersionControlException(original + " is not the latest version");
        }
        return newBranch(original, MultilevelSeries.newMultilevelSeries(null, highest).increment().getValue());
    }

    /** New versions of each object; the map takes each original to its new version. */
    public WTValuedMap newVersions(WTCollection originals, boolean allowNonLatest) throws WTException {
        WTValuedMap versions = new WTValuedHashMap();
        for (Iterator i = originals.persistableIterator(); i.hasNext();) {
            Versioned original = (Versioned) i.next();
            versions.put(original, newVersion(original, allowNonLatest));
        }
        return versions;
    }

    /** A one-off version of the object's version: "A-1", then "A-2", ... */
    public OneOffVersioned newOneOffVersion(OneOffVersioned original) throws WTException {
        String base = original.getVersionIdentifier().getValue() + "-";
        String highest = highestVersion(original, base);
        String label = highest == null ? base + "1"
                : MultilevelSeries.newMultilevelSeries(null, highest).increment().getValue();
        return (OneOffVersioned) newBranch(original, label);
    }

    /** The highest version label among the stored iterations of the object's master: one-offs with the prefix, else versions. */
    private static String highestVersion(Versioned version, String prefix) throws WTException {
        QuerySpec spec = new QuerySpec(version.getClass());
        spec.appendWhere(new SearchCondition(version.getClass(), "master", SearchCondition.EQUAL, version.getMaster()),
                new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        MultilevelSeries highest = prefix == null ? version.getVersionIdentifier().getSeries() : null;
        while (result.hasMoreElements()) {
            MultilevelSeries series = ((Versioned) result.nextElement()).getVersionIdentifier().getSeries();
            boolean counts = prefix == null ? !series.getValue().contains("-") : series.getValue().startsWith(prefix);
            if (counts && (highest == null || series.greaterThan(highest))) {
                highest = series;
            }
        }
        return highest == null ? null : highest.getValue();
    }

    /** A copy on a new branch with the version label, at its first iteration. */
    private static Versioned newBranch(Versioned original, String label) {
        IteratedObject copy = ((IteratedObject) original).copy();
        copy.setIterationInfo(new IterationInfo());
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setIdentifier(VersionIdentifier.newVersionIdentifier(MultilevelSeries.newMultilevelSeries(null, label)));
        ((Versioned) copy).setVersionInfo(versionInfo);
        return (Versioned) copy;
    }
}
