/** Stand-in for the server's version control service. */
package wt.vc;

public class VersionControlService {
}
