/** Stand-in for the server's marker of classes whose methods may be invoked through the method server. */
package wt.method;

public interface RemoteAccess {
}
