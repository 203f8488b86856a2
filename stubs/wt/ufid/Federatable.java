/** Stand-in for the server's type of objects that carry a federation identifier. */
package wt.ufid;

public interface Federatable {

    FederatableInfo getFederatableInfo();
}
