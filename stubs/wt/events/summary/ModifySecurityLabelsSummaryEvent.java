/** Stand-in for the server's summary of the last store or modify of labelled objects on this thread: the old labels of each object changed. */
package wt.events.summary;

import java.util.HashMap;

import wt.fc.ObjectIdentifier;

public class ModifySecurityLabelsSummaryEvent {

    private static final ThreadLocal<ModifySecurityLabelsSummaryEvent> LAST = new ThreadLocal<>();

    private final HashMap<ObjectIdentifier, String> oldSecurityLabelsMap;

    private ModifySecurityLabelsSummaryEvent(HashMap<ObjectIdentifier, String> oldSecurityLabelsMap) {
        this.oldSecurityLabelsMap = oldSecurityLabelsMap;
    }

    /** Records a store or modify: the old labels (as text) of each object changed, none if no label changed. */
    public static void record(HashMap<ObjectIdentifier, String> oldSecurityLabelsMap) {
        LAST.set(new ModifySecurityLabelsSummaryEvent(oldSecurityLabelsMap));
    }

    public static ModifySecurityLabelsSummaryEvent getSummaryEvent() {
        return LAST.get();
    }

    public HashMap<ObjectIdentifier, String> getOldSecurityLabelsMap() {
        return oldSecurityLabelsMap;
    }
}
