/** Stand-in for the server's manager service: listeners of service events, by event key. */
package wt.services;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import wt.util.WTException;

public class ManagerServiceFactory {

    private static final ManagerServiceFactory DEFAULT = new ManagerServiceFactory();

    private final Map<String, List<ServiceEventListenerAdapter>> listeners = new ConcurrentHashMap<>();

    public static ManagerServiceFactory getDefault() {
        return DEFAULT;
    }

    public void addEventListener(ServiceEventListenerAdapter listener, String eventKey) {
        listeners.computeIfAbsent(eventKey, key -> new CopyOnWriteArrayList<>()).add(listener);
    }

    public void removeEventListener(ServiceEventListenerAdapter listener, String eventKey) {
        listeners.getOrDefault(eventKey, new ArrayList<>()).remove(listener);
    }

    /** Tells the listeners of the key about the event; a listener may veto it by throwing. */
    public void dispatchVetoableMultiObjectEvent(Object event, String eventKey) throws WTException {
        for (ServiceEventListenerAdapter listener : listeners.getOrDefault(eventKey, new ArrayList<>())) {
            listener.notifyVetoableMultiObjectEvent(event);
        }
    }
}
