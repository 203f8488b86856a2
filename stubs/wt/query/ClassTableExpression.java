/** Stand-in for the server's FROM item of a class: it matches the class and its subtypes, less excluded descendants. */
package wt.query;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import wt.fc.Persistable;

public class ClassTableExpression implements TableExpression {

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

    Class<?> getTableClass() {
        return tableClass;
    }

    @Override
    public List<Object> rows(List<Persistable> objects) {
        List<Object> rows = new ArrayList<>();
        for (Persistable object : objects) {
            if (tableClass.isInstance(object) && excluded.stream().noneMatch(c -> c.isInstance(object))) {
                rows.add(object);
            }
        }
        return rows;
    }
}
