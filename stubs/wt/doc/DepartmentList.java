/** Stand-in for the server's departments. */
package wt.doc;

public class DepartmentList extends _DepartmentList {

    /** The departments the stand-in knows. */
    public DepartmentList[] getSelectableValueSet() {
        return new DepartmentList[] { getDepartmentListDefault(), toDepartmentList("MANUFACTURING") };
    }

    public static DepartmentList toDepartmentList(String value) {
        return toType(new DepartmentList(), value);
    }
}
