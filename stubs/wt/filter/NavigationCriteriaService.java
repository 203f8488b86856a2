/** Stand-in for the server's navigation criteria service. */
package wt.filter;

import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class NavigationCriteriaService {

    public NavigationCriteria saveNavigationCriteria(NavigationCriteria criteria) throws WTException {
        return (NavigationCriteria) PersistenceHelper.manager.save(criteria);
    }
}
