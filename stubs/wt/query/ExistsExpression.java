/** Stand-in for the server's EXISTS condition: met when its subquery has a row. */
package wt.query;

public class ExistsExpression implements WhereExpression {

    private final QuerySpec subquery;

    public ExistsExpression(QuerySpec subquery) {
        this.subquery = subquery;
    }

    @Override
    public boolean matches(Object[] row, int[] indices) {
        return !subquery.evaluate(QuerySpec.evaluating()).isEmpty();
    }
}
