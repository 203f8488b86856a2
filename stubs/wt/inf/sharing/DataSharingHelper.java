/** Stand-in for the server's data sharing helper. */
package wt.inf.sharing;

public class DataSharingHelper {

    public static final DataSharingService service = new DataSharingService();
}
