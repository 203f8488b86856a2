/** Stand-in for the server's complexities of change requests. */
package wt.change2;

import wt.fc.EnumeratedType;

public class Complexity extends EnumeratedType {

    public static final Complexity SIMPLE = toType(new Complexity(), "SIMPLE");
}
