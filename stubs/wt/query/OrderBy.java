/** Stand-in for the server's ORDER BY item: a column, ascending or descending. */
package wt.query;

public class OrderBy {

    private final ClassAttribute column;
    private final boolean descending;

    public OrderBy(ClassAttribute column, boolean descending) {
        this.column = column;
        this.descending = descending;
    }

    ClassAttribute getColumn() {
        return column;
    }

    boolean isDescending() {
        return descending;
    }
}
