/** Stand-in for the server's principal (user, group or organization). */
package wt.org;

import wt.fc.WTObject;

public abstract class WTPrincipal extends WTObject {
}
