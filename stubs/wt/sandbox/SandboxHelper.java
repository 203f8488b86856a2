/** Stand-in for the server's sandbox helper. */
package wt.sandbox;

public class SandboxHelper {

    public static final SandboxService service = new SandboxService();

    /** Whether the original is checked out to a project. */
    public static boolean isCheckedOutToSandbox(Interoperable object) {
        return IOPState.CHECKED_OUT_TO_SANDBOX.equals(object.getInteropInfo().getIopState());
    }
}
