/** Stand-in for the server's team service: team templates are found by name. */
package wt.team;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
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
        TeamTemplateReference reference = new TeamTemplateReference();
        reference.setObject((TeamTemplate) result.nextElement());
        return reference;
    }
}
