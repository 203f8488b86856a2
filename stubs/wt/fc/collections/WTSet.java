/** Stand-in for the server's set of stored objects. */
package wt.fc.collections;

public interface WTSet extends WTCollection {
}
