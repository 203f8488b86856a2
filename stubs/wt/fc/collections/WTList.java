/** Stand-in for the server's ordered collection of stored objects. */
package wt.fc.collections;

public interface WTList extends WTCollection {
}
