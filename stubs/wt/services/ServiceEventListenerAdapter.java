/** Stand-in for the server's base of service event listeners: every notification does nothing unless overridden. */
package wt.services;

import wt.util.WTException;

public class ServiceEventListenerAdapter {

    private final String name;

    public ServiceEventListenerAdapter(String name) {
        this.name = name;
    }

    public void notifyVetoableMultiObjectEvent(Object event) throws WTException {
        // no interest by default
    }

    @Override
    public String toString() {
        return name;
    }
}
