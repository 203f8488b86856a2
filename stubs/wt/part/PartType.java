/** Stand-in for the server's part types. */
package wt.part;

import wt.fc.EnumeratedType;

public class PartType extends EnumeratedType {

    public static PartType getPartTypeDefault() {
        return toPartType("separable");
    }

    public static PartType toPartType(String value) {
        return toType(new PartType(), value);
    }
}
