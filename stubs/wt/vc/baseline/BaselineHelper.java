/** Stand-in for the server's baseline helper. */
package wt.vc.baseline;

public class BaselineHelper {

    public static final BaselineService service = new BaselineService();
}
