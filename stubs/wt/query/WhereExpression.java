/** Stand-in for the server's WHERE item of a query. */
package wt.query;

public interface WhereExpression {

    /** Whether the row (one object per FROM index) meets this item, bound to the given indices. */
    boolean matches(Object[] row, int[] indices);
}
