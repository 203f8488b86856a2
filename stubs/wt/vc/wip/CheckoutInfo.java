/** Stand-in for the server's checkout info: the object's work-in-progress state. */
package wt.vc.wip;

public class CheckoutInfo {

    private WIPState state = WIPState.CHECKED_IN;

    public WIPState getState() {
        return state;
    }

    void setState(WIPState state) {
        this.state = state;
    }
}
