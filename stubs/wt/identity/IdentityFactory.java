/** Stand-in for the server's identity factory: how an object shows itself to people. */
package wt.identity;

public class IdentityFactory {

    /** The stand-in's objects name their kind and identity in their text. */
    public static String getDisplayIdentity(Object object) {
        return String.valueOf(object);
    }
}
