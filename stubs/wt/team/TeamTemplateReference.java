/** Stand-in for the server's reference to a team template. */
package wt.team;

import wt.fc.ObjectReference;

public class TeamTemplateReference extends ObjectReference {

    public static TeamTemplateReference newTeamTemplateReference(TeamTemplate template) {
        TeamTemplateReference reference = new TeamTemplateReference();
        reference.setObject(template);
        return reference;
    }
}
