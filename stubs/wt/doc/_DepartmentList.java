/** Stand-in for the server's generated base of departments, which holds the default. */
package wt.doc;

import wt.fc.EnumeratedType;

public abstract class _DepartmentList extends EnumeratedType {

    public static DepartmentList getDepartmentListDefault() {
        return DepartmentList.toDepartmentList("DESIGN");
    }
}
