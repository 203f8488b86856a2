/** Stand-in for the server's FROM clause of a query. */
package wt.query;

import java.util.List;

public class FromClause {

    private final List<TableExpression> tables;

    FromClause(List<TableExpression> tables) {
        this.tables = tables;
    }

    public TableExpression getTableExpressionAt(int index) {
        return tables.get(index);
    }
}
