/** Stand-in for the server's exception of a query that stopped at its limit: it holds the rows read. */
package wt.pds;

import wt.fc.QueryResult;
import wt.util.WTException;

public class PartialResultException extends WTException {

    private final transient QueryResult queryResult;

    public PartialResultException(QueryResult queryResult) {
        super("query limit reached");
        this.queryResult = queryResult;
    }

    public QueryResult getQueryResult() {
        return queryResult;
    }
}
