/** Stand-in for the server's type of versioned objects that can have one-off versions. */
package wt.vc;

public interface OneOffVersioned extends Versioned {
}
