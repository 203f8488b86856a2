/** Stand-in for the server-side session helper. */
package wt.session;

public class SessionServerHelper {

    public static final SessionServerManager manager = new SessionServerManager();
}
