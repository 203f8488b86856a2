/**
 * Stand-in for the server's view service: views are stored objects found by name; a view version
 * is a copy of the object on a new branch in the target view (and variations), at iteration 1.
 */
package wt.vc.views;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.vc.IteratedObject;
import wt.vc.IterationInfo;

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

    public ViewManageable newBranchForView(ViewManageable original, View view) throws WTException {
        return newBranchForViewAndVariations(original, view, null, null);
    }

    public ViewManageable newBranchForViewAndVariations(ViewManageable original, View view, Variation1 variation1,
            Variation2 variation2) throws WTException {
        if (view == null || !PersistenceHelper.isPersistent(view)) {
            throw new ViewException("No stored view " + view);
        }
        ViewManageable copy = (ViewManageable) ((IteratedObject) original).copy();
        copy.setIterationInfo(new IterationInfo());
        copy.setView(ViewReference.newViewReference(view));
        copy.setVariation1(variation1);
        copy.setVariation2(variation2);
        return copy;
    }
}
