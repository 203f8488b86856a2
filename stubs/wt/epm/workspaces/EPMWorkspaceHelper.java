/** Stand-in for the server's CAD workspace helper. */
package wt.epm.workspaces;

import wt.filter.NavigationCriteria;
import wt.util.WTException;
import wt.vc.config.ConfigSpec;

public class EPMWorkspaceHelper {

    public static final EPMWorkspaceManager manager = new EPMWorkspaceManager();

    /** Navigation criteria of the one configuration specification. */
    public static NavigationCriteria getNavigationCriteria(ConfigSpec configSpec) throws WTException {
        NavigationCriteria criteria = new NavigationCriteria();
        criteria.getConfigSpecs().add(configSpec);
        return criteria;
    }
}
