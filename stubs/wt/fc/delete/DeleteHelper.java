/** Stand-in for the server's delete helper. */
package wt.fc.delete;

public class DeleteHelper {

    public static final DeleteManager manager = new DeleteManager();
}
