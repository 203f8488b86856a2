/** Stand-in for the server's FROM item of a class: it matches the class and its subtypes, less excluded descendants. */
package wt.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ClassTableExpression {

    private final Class<?> tableClass;
    private final List<Class<?>> excluded = new ArrayList<>();

    ClassTableExpression(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public void setExcludedDescendants(Vector excludedDescendants) {
        excluded.clear();
        for (Object descendant : excludedDescendants) {
            excluded.add((Class<?>) descendant);
        }
    }

    boolean matches(Object object) {
        if (!tableClass.isInstance(object)) {
            return false;
        }
        for (Class<?> descendant : excluded) {
            if (descendant.isInstance(object)) {
                return false;
            }
        }
        return true;
    }
}
