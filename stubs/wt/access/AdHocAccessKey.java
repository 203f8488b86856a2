/** Stand-in for the server's keys under which ad hoc permissions are granted. */
package wt.access;

public final class AdHocAccessKey {

    public static final AdHocAccessKey WNC_SHARING = new AdHocAccessKey("WNC_SHARING");
    public static final AdHocAccessKey WNC_CONTAINER = new AdHocAccessKey("WNC_CONTAINER");
    public static final AdHocAccessKey WNC_ACCESS_CONTROL = new AdHocAccessKey("WNC_ACCESS_CONTROL");

    private final String name;

    private AdHocAccessKey(String name) {
        this.name = name;
    }

    public static AdHocAccessKey[] getAdHocAccessKeySet() {
        return new AdHocAccessKey[] { WNC_SHARING, WNC_CONTAINER, WNC_ACCESS_CONTROL };
    }

    /**
     * Gives the internal name, unlike the server's enumerated type, whose display text is
     * localized.
     */
    public String getDisplay() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
