/** Stand-in for the server-side container helper. */
package wt.inf.container;

public class WTContainerServerHelper {

    public static final WTContainerServerService service = new WTContainerServerService();
}
