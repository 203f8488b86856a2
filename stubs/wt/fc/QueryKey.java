/** Stand-in for the server's key of a stored object (identifier or version foreign key). */
package wt.fc;

public interface QueryKey {

    String getClassname();
}
