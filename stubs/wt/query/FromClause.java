/** Stand-in for the server's FROM clause of a query. */
package wt.query;

import java.util.List;

public class FromClause {

    private final List<ClassTableExpression> tables;

    FromClause(List<ClassTableExpression> tables) {
        this.tables = tables;
    }

    public ClassTableExpression getTableExpressionAt(int index) {
        return tables.get(index);
    }
}
