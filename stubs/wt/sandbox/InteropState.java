/** Stand-in for the server's interoperability state as stored: the key of an {@link IOPState}. */
package wt.sandbox;

import wt.fc.EnumeratedType;

public class InteropState extends EnumeratedType {

    public static final InteropState CHECKED_OUT_TO_SANDBOX = toType(new InteropState(), "CHECKED_OUT_TO_SANDBOX");
    public static final InteropState SANDBOX_CHECKOUT = toType(new InteropState(), "SANDBOX_CHECKOUT");
    public static final InteropState DEPRECATED = toType(new InteropState(), "DEPRECATED");
    public static final InteropState ABANDONED = toType(new InteropState(), "ABANDONED");
}
