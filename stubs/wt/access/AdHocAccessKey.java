/** Stand-in for the server's keys under which ad hoc permissions are granted. */
package wt.access;

public final class AdHocAccessKey {

    private static final AdHocAccessKey[] KEYS = {};

    private AdHocAccessKey() {
    }

    /** Every key; the stand-in grants no ad hoc permissions yet, so there are none. */
    public static AdHocAccessKey[] getAdHocAccessKeySet() {
        return KEYS.clone();
    }
}
