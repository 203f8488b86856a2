/** Stand-in for the server's session iteration helper. */
package wt.vc.sessioniteration;

public class SessionIterationHelper {

    public static final SessionIterationService service = new SessionIterationService();
}
