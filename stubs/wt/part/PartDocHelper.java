/** Stand-in for the server's part-document helper. */
package wt.part;

public class PartDocHelper {

    public static final PartDocService service = new PartDocService();
}
