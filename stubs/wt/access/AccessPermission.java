/** Stand-in for the server's access permissions, with their display names. */
package wt.access;

import java.util.Locale;

public final class AccessPermission {

    public static final AccessPermission READ = new AccessPermission("READ", "Read");
    public static final AccessPermission MODIFY = new AccessPermission("MODIFY", "Modify");
    public static final AccessPermission CREATE = new AccessPermission("CREATE", "Create");
    public static final AccessPermission DELETE = new AccessPermission("DELETE", "Delete");
    public static final AccessPermission ADMINISTRATIVE = new AccessPermission("ADMINISTRATIVE", "Administrative");
    /** Grants every other permission. */
    public static final AccessPermission ALL = new AccessPermission("ALL", "Full Control (All)");

    private final String name;
    private final String display;

    private AccessPermission(String name, String display) {
        this.name = name;
        this.display = display;
    }

    /**
     * Only six permissions here; the server's enumerated set also has others, such as DOWNLOAD and
     * MODIFY_CONTENT, which this stub lacks.
     */
    public static AccessPermission[] getAccessPermissionSet() {
        return new AccessPermission[] { READ, MODIFY, CREATE, DELETE, ADMINISTRATIVE, ALL };
    }

    /** The display name; the stand-in has English ones only. */
    public String getDisplay(Locale locale) {
        return display;
    }

    @Override
    public String toString() {
        return name;
    }
}
