/** Stand-in for the server's preference helper. */
package wt.preference;

public class PreferenceHelper {

    public static final PreferenceService service = new PreferenceService();
}
