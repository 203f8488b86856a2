/** Stand-in for the server's access control event, such as a change of security labels. */
package wt.access;

public class AccessControlEvent {

    public static final String MODIFY_SECURITY_LABELS = "MODIFY_SECURITY_LABELS";

    private final String eventType;
    private final Object eventTarget;

    AccessControlEvent(String eventType, Object eventTarget) {
        this.eventType = eventType;
        this.eventTarget = eventTarget;
    }

    /** The key listeners of the event type register under. */
    public static String generateEventKey(String eventType) {
        return AccessControlEvent.class.getName() + "/" + eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public Object getEventTarget() {
        return eventTarget;
    }

    /** The target is given as objects, not by ids. */
    public Object getTargetIDs() {
        return null;
    }
}
