/**
 * Stand-in for the server's query specification and its query engine: FROM classes (each matching
 * its subtypes), WHERE items joined by AND/OR, SELECT items and a limit, evaluated over the stored
 * objects.
 */
package wt.query;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import wt.fc.Persistable;
import wt.pds.StatementSpec;
import wt.util.WTRuntimeException;

public class QuerySpec implements StatementSpec {

    private static final String AND = "AND";
    private static final String OR = "OR";

    private final List<ClassTableExpression> fromClasses = new ArrayList<>();
    /** Each SELECT item: the FROM index and an attribute path, or null for the object itself. */
    private final List<Object[]> selects = new ArrayList<>();
    /** WHERE items in order: bound expressions and the words that join them. */
    private final List<Object> where = new ArrayList<>();
    private final boolean advanced;
    private int cursor;
    private int queryLimit;

    public QuerySpec() {
        advanced = true;
    }

    /** A one-class query: its rows are the objects themselves. */
    public QuerySpec(Class<?> targetClass) {
        advanced = false;
        appendClassList(targetClass, true);
    }

    public int appendClassList(Class<?> fromClass, boolean selectable) {
        fromClasses.add(new ClassTableExpression(fromClass));
        if (selectable) {
            selects.add(new Object[] { fromClasses.size() - 1, null });
        }
        return fromClasses.size() - 1;
    }

    public void appendSelectAttribute(String attribute, int fromIndex, boolean selectOnly) {
        selects.add(new Object[] { fromIndex, attribute });
    }

    public FromClause getFromClause() {
        return new FromClause(fromClasses);
    }

    public void appendWhere(WhereExpression expression, int[] fromIndices) {
        where.add(new Object[] { expression, fromIndices });
    }

    /** A condition on the only FROM class. */
    public void appendSearchCondition(SearchCondition condition) {
        appendWhere(condition, new int[] { 0 });
    }

    /** At most this many rows (0: no limit); {@code find} stops with the first ones past it. */
    public void setQueryLimit(int queryLimit) {
        this.queryLimit = queryLimit;
    }

    public int getQueryLimit() {
        return queryLimit;
    }

    public void appendAnd() {
        where.add(AND);
    }

    public void appendOr() {
        where.add(OR);
    }

    @Override
    public List<Object> evaluate(List<Persistable> objects) {
        List<List<Persistable>> candidates = new ArrayList<>();
        for (ClassTableExpression fromClass : fromClasses) {
            List<Persistable> matching = new ArrayList<>();
            for (Persistable object : objects) {
                if (fromClass.matches(object)) {
                    matching.add(object);
                }
            }
            candidates.add(matching);
        }
        List<Object> rows = new ArrayList<>();
        join(candidates, new Object[fromClasses.size()], 0, rows);
        return rows;
    }

    private void join(List<List<Persistable>> candidates, Object[] row, int depth, List<Object> rows) {
        if (depth == row.length) {
            cursor = 0;
            if (where.isEmpty() || or(row)) {
                rows.add(select(row));
            }
            return;
        }
        for (Persistable object : candidates.get(depth)) {
            row[depth] = object;
            join(candidates, row, depth + 1, rows);
        }
    }

    private Object select(Object[] row) {
        if (!advanced && selects.size() == 1) {
            return row[0];
        }
        boolean allPersistable = true;
        Object[] values = new Object[selects.size()];
        for (int i = 0; i < values.length; i++) {
            Object[] item = selects.get(i);
            Object from = row[(Integer) item[0]];
            values[i] = item[1] == null ? from : read(from, (String) item[1]);
            allPersistable &= values[i] instanceof Persistable;
        }
        if (allPersistable) {
            Persistable[] persistables = new Persistable[values.length];
            System.arraycopy(values, 0, persistables, 0, values.length);
            return persistables;
        }
        return values;
    }

    private boolean or(Object[] row) {
        boolean met = and(row);
        while (cursor < where.size() && OR.equals(where.get(cursor))) {
            cursor++;
            met |= and(row);
        }
        return met;
    }

    private boolean and(Object[] row) {
        boolean met = item(row);
        while (cursor < where.size() && AND.equals(where.get(cursor))) {
            cursor++;
            met &= item(row);
        }
        return met;
    }

    private boolean item(Object[] row) {
        Object[] bound = (Object[]) where.get(cursor++);
        return ((WhereExpression) bound[0]).matches(row, (int[]) bound[1]);
    }

    /**
     * Reads an attribute path through getters: "a.b" is getA().getB(), "master>number" is
     * getMaster().getNumber(), and a "the" prefix may be left off ("thePersistInfo" is
     * getPersistInfo()). A null on the way gives null.
     */
    static Object read(Object target, String path) {
        Object value = target;
        for (String name : path.split("[.>]")) {
            if (value == null) {
                return null;
            }
            value = get(value, name);
        }
        return value;
    }

    private static Object get(Object target, String name) {
        String bare = name.startsWith("the") && name.length() > 3 && Character.isUpperCase(name.charAt(3))
                ? name.substring(3) : name;
        String capitalized = Character.toUpperCase(bare.charAt(0)) + bare.substring(1);
        for (String getter : new String[] { "get" + capitalized, "is" + capitalized }) {
            try {
                Method method = target.getClass().getMethod(getter);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (NoSuchMethodException e) {
                // try the next form
            } catch (ReflectiveOperationException e) {
                throw new WTRuntimeException(e);
            }
        }
        throw new WTRuntimeException(target.getClass().getName() + " has no attribute " + name);
    }
}
