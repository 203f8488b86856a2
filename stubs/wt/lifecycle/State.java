/** Stand-in for the server's life-cycle states, known by name. */
package wt.lifecycle;

import wt.fc.EnumeratedType;

public class State extends EnumeratedType {

    public static State toState(String value) {
        return toType(new State(), value);
    }
}
