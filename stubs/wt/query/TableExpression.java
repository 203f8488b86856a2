/** Stand-in for the server's FROM item of a query. */
package wt.query;

import java.util.List;

import wt.fc.Persistable;

public interface TableExpression {

    /** The candidate values of this FROM item among the stored objects. */
    List<Object> rows(List<Persistable> objects);
}
