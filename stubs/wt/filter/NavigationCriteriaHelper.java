/** Stand-in for the server's navigation criteria helper. */
package wt.filter;

public class NavigationCriteriaHelper {

    public static final NavigationCriteriaService service = new NavigationCriteriaService();
}
