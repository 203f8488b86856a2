/** Stand-in for the server's managed baseline: a stored set of iterations. */
package wt.vc.baseline;

import java.util.LinkedHashSet;
import java.util.Set;

import wt.inf.container.WTContainedObject;

public class ManagedBaseline extends WTContainedObject {

    private final Set<Baselineable> members = new LinkedHashSet<>();

    public static ManagedBaseline newManagedBaseline() {
        return new ManagedBaseline();
    }

    /** The iterations held. */
    public Set<Baselineable> getMembers() {
        return members;
    }
}
