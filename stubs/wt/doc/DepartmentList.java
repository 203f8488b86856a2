/** Stand-in for the server's departments. */
package wt.doc;

import wt.fc.EnumeratedType;

public class DepartmentList extends EnumeratedType {

    public static DepartmentList getDepartmentListDefault() {
        return toDepartmentList("DESIGN");
    }

    /** The departments the stand-in knows. */
    public DepartmentList[] getSelectableValueSet() {
        return new DepartmentList[] { getDepartmentListDefault(), toDepartmentList("MANUFACTURING") };
    }

    public static DepartmentList toDepartmentList(String value) {
        return toType(new DepartmentList(), value);
    }
}
