/** Stand-in for the server's federation helper. */
package wt.ufid;

public class FederatableServerHelper {

    /** Removes the object's federation identifier. */
    public static void deleteUfid(Federatable federatable) {
        federatable.getFederatableInfo().setUfid(null);
    }
}
