/** Stand-in for the server's reference to the latest iteration of a version branch. */
package wt.vc;

import wt.fc.AbstractReference;
import wt.fc.PersistenceHelper;
import wt.fc.Persistable;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

public class VersionReference extends AbstractReference {

    private VersionForeignKey key;
    private transient Iterated object;

    public static VersionReference newVersionReference(Iterated object) throws WTException {
        VersionReference reference = new VersionReference();
        reference.object = object;
        return reference;
    }

    public static VersionReference newVersionReference(VersionForeignKey key) throws WTException {
        VersionReference reference = new VersionReference();
        reference.key = key;
        return reference;
    }

    /** The object set on this reference, else the latest stored iteration of its branch (null if none). */
    @Override
    public Persistable getObject() {
        VersionForeignKey theKey = getKey();
        if (object != null || theKey == null) {
            return object;
        }
        try {
            QuerySpec spec = new QuerySpec(referencedClass(theKey, null));
            spec.appendWhere(new SearchCondition(Iterated.class, "iterationInfo.branchId", SearchCondition.EQUAL,
                    theKey.getBranchId()), new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(Iterated.class, "iterationInfo.latest", SearchCondition.IS_TRUE),
                    new int[] { 0 });
            QueryResult result = PersistenceHelper.manager.find(spec);
            return result.hasMoreElements() ? (Persistable) result.nextElement() : null;
        } catch (WTException e) {
            throw new WTRuntimeException(e);
        }
    }

    public void setObject(Iterated object) throws WTPropertyVetoException {
        this.object = object;
    }

    /** The key given, else the branch of the object once it has one. */
    @Override
    public VersionForeignKey getKey() {
        if (key != null || object == null || object.getIterationInfo() == null
                || object.getIterationInfo().getBranchId() == 0) {
            return key;
        }
        return VersionForeignKey.newVersionForeignKey(object.getClass(), object.getIterationInfo().getBranchId());
    }

    public void setKey(VersionForeignKey key) {
        this.key = key;
    }

    @Override
    protected Persistable held() {
        return object;
    }
}
