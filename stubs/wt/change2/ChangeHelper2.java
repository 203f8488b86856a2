/** Stand-in for the server's change helper. */
package wt.change2;

public class ChangeHelper2 {

    public static final ChangeService2 service = new ChangeService2();
}
