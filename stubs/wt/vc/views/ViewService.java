/** Stand-in for the server's view service: views are stored objects found by name. */
package wt.vc.views;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class ViewService {

    /** The view of that name. */
    public View getView(String name) throws WTException {
        QuerySpec spec = new QuerySpec(View.class);
        spec.appendWhere(new SearchCondition(View.class, "name", SearchCondition.EQUAL, name), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        if (!result.hasMoreElements()) {
            throw new ViewException("No view " + name);
        }
        return (View) result.nextElement();
    }
}
