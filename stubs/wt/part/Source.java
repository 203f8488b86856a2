/** Stand-in for the server's part sources. */
package wt.part;

import wt.fc.EnumeratedType;

public class Source extends EnumeratedType {

    public static final Source MAKE = toSource("make");

    public static Source toSource(String value) {
        return toType(new Source(), value);
    }
}
