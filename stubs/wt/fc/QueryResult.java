/** Stand-in for the server's query result: the rows of a query, read once in order. */
package wt.fc;

import java.util.ArrayList;
import java.util.List;

public class QueryResult {

    private final List<Object> rows;
    private int next;

    public QueryResult(List<?> rows) {
        this.rows = new ArrayList<>(rows);
    }

    public QueryResult(ObjectVector rows) {
        this(rows.getVector());
    }

    /** All the rows, wherever reading stands. */
    public ObjectVectorIfc getObjectVectorIfc() {
        ObjectVector vector = new ObjectVector();
        rows.forEach(vector::addElement);
        return vector;
    }

    /** Reads the rows again from the first. */
    public void reset() {
        next = 0;
    }

    public int size() {
        return rows.size();
    }

    public boolean hasMoreElements() {
        return next < rows.size();
    }

    public Object nextElement() {
        return rows.get(next++);
    }
}
