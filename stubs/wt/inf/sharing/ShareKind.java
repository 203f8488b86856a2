/** Stand-in for the server's kinds of share: an object as it is, or a version (its latest iteration). */
package wt.inf.sharing;

import wt.fc.EnumeratedType;

public class ShareKind extends EnumeratedType {

    public static final ShareKind OBJECT = toType(new ShareKind(), "OBJECT");
    public static final ShareKind VERSION = toType(new ShareKind(), "VERSION");
}
