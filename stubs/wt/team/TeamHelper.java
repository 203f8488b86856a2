/** Stand-in for the server's team helper. */
package wt.team;

import wt.util.WTException;

public class TeamHelper {

    public static final TeamService service = new TeamService();

    /** Gives an object that is not stored yet the team template; returns the object. */
    public static TeamManaged setTeamTemplate(TeamManaged object, TeamTemplateReference template) throws WTException {
        object.setTeamTemplate(template);
        return object;
    }
}
