/** Stand-in for the server's notification service; the stand-in keeps no notification rules. */
package wt.notify;

import wt.admin.AdminDomainRef;
import wt.util.WTException;

public class NotificationManager {

    public void deleteNotificationRules(AdminDomainRef domain) throws WTException {
        // no rules to delete
    }
}
