/** Stand-in for the server's work-in-progress helper: check-out states and their search conditions. */
package wt.vc.wip;

import wt.org.WTPrincipal;
import wt.query.SearchCondition;
import wt.util.WTException;

public class WorkInProgressHelper {

    public static final WorkInProgressService service = new WorkInProgressService();

    public static boolean isCheckedOut(Workable workable) throws WTException {
        return WIPState.CHECKED_OUT.equals(workable.getCheckoutInfo().getState());
    }

    /** Whether the object (an original or its working copy) is checked out by the principal. */
    public static boolean isCheckedOut(Workable workable, WTPrincipal principal) throws WTException {
        CheckoutLink link = WorkInProgressService.link(workable);
        return link != null && link.getPrincipal() == principal;
    }

    public static boolean isWorkingCopy(Workable workable) throws WTException {
        return WIPState.WORKING.equals(workable.getCheckoutInfo().getState());
    }

    /** A condition that an object of the class is checked out (an original, not its working copy). */
    public static SearchCondition getSearchCondition_CO(Class targetClass) throws WTException {
        return new SearchCondition(targetClass, "checkoutInfo.state", SearchCondition.EQUAL, WIPState.CHECKED_OUT);
    }

    /** A condition that an object of the class is a working copy. */
    public static SearchCondition getSearchCondition_WRK(Class targetClass) throws WTException {
        return new SearchCondition(targetClass, "checkoutInfo.state", SearchCondition.EQUAL, WIPState.WORKING);
    }
}
