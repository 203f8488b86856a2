/** Stand-in for the server's view helper. */
package wt.vc.views;

public class ViewHelper {

    public static final ViewService service = new ViewService();
}
