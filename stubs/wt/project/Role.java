/** Stand-in for the server's team roles, known by name. */
package wt.project;

import wt.fc.EnumeratedType;

public class Role extends EnumeratedType {

    public static final Role OBSERVER = toRole("OBSERVER");

    public static Role toRole(String value) {
        return toType(new Role(), value);
    }
}
