/** Stand-in for the server's representation helper. */
package wt.representation;

public class RepresentationHelper {

    public static final RepresentationService service = new RepresentationService();
}
