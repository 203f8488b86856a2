/** Stand-in for the server's record of a sandbox check-out: the original (role A) and the project's copy (role B). */
package wt.sandbox;

import wt.fc.ObjectToObjectLink;

public class SandboxCheckoutLink extends ObjectToObjectLink {

    SandboxCheckoutLink(Interoperable original, Interoperable copy) {
        setRoles(original, copy);
    }
}
