/** Stand-in for the server's notification helper. */
package wt.notify;

public class NotificationHelper {

    public static final NotificationManager manager = new NotificationManager();
}
