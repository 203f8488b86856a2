/** Stand-in for the server's federation helper: repositories by domain name. */
package wt.ufid;

public class FederatableServerHelper {

    public static final FederatableService service = new FederatableService();

    /** Removes the object's federation identifier. */
    public static void deleteUfid(Federatable federatable) {
        federatable.getFederatableInfo().setUfid(null);
    }

    /** The repository of the domain: the stand-in's repositories are known by their domain name. */
    public static String getRepository(String domain) {
        return domain;
    }
}
