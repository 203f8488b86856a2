/**
 * Stand-in for the server's interoperability states: an original checked out to a project, the
 * project's copy of it, such a copy left behind when the original was checked in from another
 * project (deprecated), and a deprecated copy given up (abandoned). Other objects have none.
 */
package wt.sandbox;

import wt.fc.EnumeratedType;

public class IOPState extends EnumeratedType {

    public static final IOPState CHECKED_OUT_TO_SANDBOX = toType(new IOPState(), "CHECKED_OUT_TO_SANDBOX");
    public static final IOPState SANDBOX_CHECKOUT = toType(new IOPState(), "SANDBOX_CHECKOUT");
    public static final IOPState DEPRECATED = toType(new IOPState(), "DEPRECATED");
    public static final IOPState ABANDONED = toType(new IOPState(), "ABANDONED");
}
