/** Stand-in for the server's federation helper: repositories by domain name. */
package wt.ufid;

import wt.util.WTException;

public class FederatableServerHelper {

    public static final FederatableService service = new FederatableService();

    /** Removes the object's federation identifier, the stored one too. */
    public static void deleteUfid(Federatable federatable) throws WTException {
        service.deleteUfid(federatable);
        federatable.getFederatableInfo().setUfid(null);
    }

    /** The repository of the domain: the stand-in's repositories are known by their domain name. */
    public static String getRepository(String domain) {
        return domain;
    }
}
