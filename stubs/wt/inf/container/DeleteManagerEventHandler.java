/** Stand-in for the server's delete event handler; only its switch for validating marks for delete is here. */
package wt.inf.container;

public class DeleteManagerEventHandler {

    public static boolean VALIDATE_M4D = true;
}
