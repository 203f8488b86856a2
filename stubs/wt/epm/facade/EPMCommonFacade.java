/** Stand-in for the server's CAD facade: what a workspace holds. */
package wt.epm.facade;

import java.util.ArrayList;

import wt.epm.workspaces.EPMWorkspace;
import wt.fc.QueryResult;
import wt.util.WTException;

public class EPMCommonFacade {

    private static final EPMCommonFacade FACADE = new EPMCommonFacade();

    public static EPMCommonFacade getFacade() {
        return FACADE;
    }

    /** The objects in the workspace's baseline. */
    public QueryResult getBaselineItems(EPMWorkspace workspace) throws WTException {
        return new QueryResult(new ArrayList<>(workspace.getBaselineItems()));
    }
}
