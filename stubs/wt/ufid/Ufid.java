/** Stand-in for the server's federation identifier. */
package wt.ufid;

public class Ufid {
}
