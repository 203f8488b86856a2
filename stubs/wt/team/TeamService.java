/** Stand-in for the server's team service: team templates are found by name. */
package wt.team;

import java.util.Vector;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class TeamService {

    /** A reference to the team template of that name. */
    public TeamTemplateReference getTeamTemplate(String name) throws WTException {
        QuerySpec spec = new QuerySpec(TeamTemplate.class);
        spec.appendWhere(new SearchCondition(TeamTemplate.class, "name", SearchCondition.EQUAL, name), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        if (!result.hasMoreElements()) {
            throw new WTException("No team template " + name);
        }
        return TeamTemplateReference.newTeamTemplateReference((TeamTemplate) result.nextElement());
    }

    /** The team template of that name in the container or else the nearest one it is placed in; null if none. */
    public TeamTemplate getTeamTemplate(WTContainerRef container, String name) throws WTException {
        for (WTContainer c = container.getContainer(); c != null; c = c.getContainer()) {
            for (Object template : findTeamTemplates()) {
                TeamTemplate t = (TeamTemplate) ((TeamTemplateReference) template).getObject();
                if (t.getName().equals(name) && WTContainerRef.newWTContainerRef(c).equals(t.getContainerReference())) {
                    return t;
                }
            }
        }
        return null;
    }

    /** References to every team template. */
    public Vector findTeamTemplates() throws WTException {
        Vector templates = new Vector();
        QueryResult result = PersistenceHelper.manager.find(new QuerySpec(TeamTemplate.class));
        while (result.hasMoreElements()) {
            templates.add(TeamTemplateReference.newTeamTemplateReference((TeamTemplate) result.nextElement()));
        }
        return templates;
    }
}
