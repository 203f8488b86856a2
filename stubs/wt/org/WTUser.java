/** Stand-in for the server's user. */
package wt.org;

public class WTUser extends WTPrincipal {
}
