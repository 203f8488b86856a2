/** Stand-in marker of the server's structure links that their role A iteration holds: a check-out's working copy gets a copy of each. */
package wt.vc.struct;

public interface IteratedLink {
}
