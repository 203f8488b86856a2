/**
 * Stand-in for the server's query specification and its query engine: FROM items (a class matches
 * its subtypes), WHERE items joined by AND, OR and NOT with parentheses, SELECT items, ORDER BY
 * items and a limit, evaluated over the stored objects.
 */
package wt.query;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import wt.fc.Persistable;
import wt.pds.StatementSpec;
import wt.util.WTPropertyVetoException;
import wt.util.WTRuntimeException;

public class QuerySpec implements StatementSpec {

    private static final String AND = "AND";
    private static final String OR = "OR";
    private static final String NOT = "NOT";
    private static final String OPEN = "(";
    private static final String CLOSE = ")";
    private static final ThreadLocal<List<Persistable>> EVALUATING = new ThreadLocal<>();

    private final List<TableExpression> from = new ArrayList<>();
    /** Each SELECT item: a FROM index and an attribute path (null: the object), or a constant. */
    private final List<Object[]> selects = new ArrayList<>();
    /** WHERE items in order: bound expressions and the words that join them. */
    private final List<Object> where = new ArrayList<>();
    /** ORDER BY items: a FROM index and the order. */
    private final List<Object[]> orderBy = new ArrayList<>();
    private final boolean advanced;
    private boolean querySet = true;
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
        return appendFrom(new ClassTableExpression(fromClass), selectable);
    }

    public int appendFrom(TableExpression table) {
        return appendFrom(table, true);
    }

    private int appendFrom(TableExpression table, boolean selectable) {
        from.add(table);
        if (selectable) {
            selects.add(new Object[] { from.size() - 1, null });
        }
        return from.size() - 1;
    }

    /** Whether the whole object of the FROM item is selected. */
    public void setSelect(int fromIndex, boolean selectable) {
        selects.removeIf(item -> item[0].equals(fromIndex) && item[1] == null);
        if (selectable) {
            selects.add(new Object[] { fromIndex, null });
        }
    }

    public void setAdvancedQueryEnabled(boolean enabled) {
        // every stand-in query may use what advanced queries may
    }

    public FromClause getFromClause() {
        return new FromClause(from);
    }

    public void appendSelectAttribute(String attribute, int fromIndex, boolean selectOnly) {
        selects.add(new Object[] { fromIndex, attribute });
    }

    /** Selects the attribute of the first FROM class it names. */
    public void appendSelect(ClassAttribute column, boolean selectOnly) {
        appendSelect(column, indexOf(column.getTargetClass()), selectOnly);
    }

    public void appendSelect(ClassAttribute column, int fromIndex, boolean selectOnly) {
        selects.add(new Object[] { fromIndex, column.getAttribute() });
    }

    public void appendSelect(ConstantExpression constant, boolean selectOnly) {
        selects.add(new Object[] { constant });
    }

    public void appendWhere(WhereExpression expression, int[] fromIndices) {
        where.add(new Object[] { expression, fromIndices });
    }

    public void appendWhere(WhereExpression expression, int fromIndex) {
        appendWhere(expression, new int[] { fromIndex });
    }

    public void appendWhere(WhereExpression expression, int fromIndex, int otherFromIndex) {
        appendWhere(expression, new int[] { fromIndex, otherFromIndex });
    }

    public void appendWhere(WhereExpression expression) {
        appendWhere(expression, new int[] { 0 });
    }

    /** A condition on the only FROM class. */
    public void appendSearchCondition(SearchCondition condition) {
        appendWhere(condition);
    }

    public void appendOrderBy(OrderBy order, int fromIndex) {
        orderBy.add(new Object[] { fromIndex, order });
    }

    /** Whether rows are arrays; if not, a row of one selected item is that item. */
    public void setQuerySet(boolean querySet) throws WTPropertyVetoException {
        this.querySet = querySet;
    }

    public void appendAnd() {
        where.add(AND);
    }

    public void appendOr() {
        where.add(OR);
    }

    public void appendNot() {
        where.add(NOT);
    }

    public void appendOpenParen() {
        where.add(OPEN);
    }

    public void appendCloseParen() {
        where.add(CLOSE);
    }

    /** At most this many rows (0: no limit); {@code find} stops with the first ones past it. */
    public void setQueryLimit(int queryLimit) {
        this.queryLimit = queryLimit;
    }

    public int getQueryLimit() {
        return queryLimit;
    }

    /** The stored objects the query being evaluated on this thread runs over (for subqueries). */
    static List<Persistable> evaluating() {
        return EVALUATING.get();
    }

    @Override
    public List<Object> evaluate(List<Persistable> objects) {
        List<Persistable> outer = EVALUATING.get();
        EVALUATING.set(objects);
        try {
            List<List<Object>> candidates = new ArrayList<>();
            for (TableExpression table : from) {
                candidates.add(table.rows(objects));
            }
            List<Object[]> joined = new ArrayList<>();
            join(candidates, new Object[from.size()], 0, joined);
            joined.sort(this::compare);
            List<Object> rows = new ArrayList<>();
            for (Object[] row : joined) {
                rows.add(select(row));
            }
            return rows;
        } finally {
            EVALUATING.set(outer);
        }
    }

    private int indexOf(Class<?> type) {
        for (int i = 0; i < from.size(); i++) {
            if (from.get(i) instanceof ClassTableExpression
                    && ((ClassTableExpression) from.get(i)).getTableClass() == type) {
                return i;
            }
        }
        return 0;
    }

    private void join(List<List<Object>> candidates, Object[] row, int depth, List<Object[]> rows) {
        if (depth == row.length) {
            cursor = 0;
            if (where.isEmpty() || or(row)) {
                rows.add(row.clone());
            }
            return;
        }
        for (Object object : candidates.get(depth)) {
            row[depth] = object;
            join(candidates, row, depth + 1, rows);
        }
    }

    /** Rows in ORDER BY order (values that are not comparable keep their order). */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private int compare(Object[] one, Object[] other) {
        for (Object[] item : orderBy) {
            OrderBy order = (OrderBy) item[1];
            Object a = read(one[(Integer) item[0]], order.getColumn().getAttribute());
            Object b = read(other[(Integer) item[0]], order.getColumn().getAttribute());
            int result = a instanceof Comparable && b instanceof Comparable ? ((Comparable) a).compareTo(b) : 0;
            if (result != 0) {
                return order.isDescending() ? -result : result;
            }
        }
        return 0;
    }

    private Object select(Object[] row) {
        if (!advanced && selects.size() == 1) {
            return row[0];
        }
        if (!querySet && selects.size() == 1) {
            Object[] item = selects.get(0);
            return item.length == 1 ? ((ConstantExpression) item[0]).getValue()
                    : item[1] == null ? row[(Integer) item[0]] : read(row[(Integer) item[0]], (String) item[1]);
        }
        boolean allPersistable = true;
        Object[] values = new Object[selects.size()];
        for (int i = 0; i < values.length; i++) {
            Object[] item = selects.get(i);
            if (item.length == 1) {
                values[i] = ((ConstantExpression) item[0]).getValue();
            } else {
                Object object = row[(Integer) item[0]];
                values[i] = item[1] == null ? object : read(object, (String) item[1]);
            }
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
        boolean met = unary(row);
        while (cursor < where.size() && AND.equals(where.get(cursor))) {
            cursor++;
            met &= unary(row);
        }
        return met;
    }

    private boolean unary(Object[] row) {
        Object item = where.get(cursor++);
        if (NOT.equals(item)) {
            return !unary(row);
        }
        if (OPEN.equals(item)) {
            boolean met = or(row);
            cursor++; // the closing parenthesis
            return met;
        }
        Object[] bound = (Object[]) item;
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
