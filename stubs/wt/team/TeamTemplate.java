/** Stand-in for the server's team template: a named template kept in a container. */
package wt.team;

import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerRef;

public class TeamTemplate extends WTObject implements WTContained {

    private String name;
    private WTContainerRef containerReference;

    public static TeamTemplate newTeamTemplate(String name, WTContainerRef container) {
        TeamTemplate template = new TeamTemplate();
        template.name = name;
        template.containerReference = container;
        return template;
    }

    public String getName() {
        return name;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }
}
