/** Stand-in for the server's empty FROM item: one row with no object, for selecting constants. */
package wt.query;

import java.util.ArrayList;
import java.util.List;

import wt.fc.Persistable;

public class NullTableExpression implements TableExpression {

    @Override
    public List<Object> rows(List<Persistable> objects) {
        List<Object> rows = new ArrayList<>();
        rows.add(null);
        return rows;
    }
}
