/** Stand-in for the server-side container team helper. */
package wt.inf.team;

public class ContainerTeamServerHelper {

    public static final ContainerTeamServerService service = new ContainerTeamServerService();
}
