/** Stand-in for the server's team template: a named template kept in a container. */
package wt.team;

import wt.inf.container.WTContainedObject;
import wt.inf.container.WTContainerRef;

public class TeamTemplate extends WTContainedObject {

    private String name;

    public static TeamTemplate newTeamTemplate(String name, WTContainerRef container) {
        TeamTemplate template = new TeamTemplate();
        template.name = name;
        template.setContainerReference(container);
        return template;
    }

    public String getName() {
        return name;
    }
}
