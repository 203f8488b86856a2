/** Stand-in for the server's part types. */
package wt.part;

import wt.fc.EnumeratedType;

public class PartType extends EnumeratedType {

    public static PartType getPartTypeDefault() {
        return toType(new PartType(), "separable");
    }
}
