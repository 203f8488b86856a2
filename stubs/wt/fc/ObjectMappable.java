/** Stand-in for the server's type of objects that map to stored columns. */
package wt.fc;

public interface ObjectMappable {
}
