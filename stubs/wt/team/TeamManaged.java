/** Stand-in for the server's type of objects that have a team. */
package wt.team;

import wt.fc.Persistable;

public interface TeamManaged extends Persistable {

    TeamTemplateReference getTeamTemplate();

    void setTeamTemplate(TeamTemplateReference template);
}
