/** Stand-in for the server's units of quantity. */
package wt.part;

import wt.fc.EnumeratedType;

public class QuantityUnit extends EnumeratedType {

    /** Each. */
    public static final QuantityUnit EA = toType(new QuantityUnit(), "ea");
}
