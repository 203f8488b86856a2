/** Stand-in for the server's version key: class name and branch id. */
package wt.vc;

import java.io.Serializable;
import java.util.Objects;

import wt.fc.QueryKey;

public class VersionForeignKey implements QueryKey, Serializable {

    private String classname;
    private long branchId;

    public static VersionForeignKey newVersionForeignKey(Class<?> theClass, long branchId) {
        VersionForeignKey key = new VersionForeignKey();
        key.classname = theClass.getName();
        key.branchId = branchId;
        return key;
    }

    @Override
    public String getClassname() {
        return classname;
    }

    public long getBranchId() {
        return branchId;
    }

    public void setBranchId(long branchId) {
        this.branchId = branchId;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof VersionForeignKey && ((VersionForeignKey) other).branchId == branchId
                && ((VersionForeignKey) other).classname.equals(classname);
    }

    @Override
    public int hashCode() {
        return Objects.hash(classname, branchId);
    }

    @Override
    public String toString() {
        return classname + ":branch " + branchId;
    }
}
