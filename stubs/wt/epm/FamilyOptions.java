/** Stand-in for the server's options of adding a CAD document to a family table: its generic and its instance name. */
package wt.epm;

public class FamilyOptions {

    private final EPMDocument generic;
    private final String instanceName;

    public FamilyOptions(EPMDocument generic, String instanceName) {
        this.generic = generic;
        this.instanceName = instanceName;
    }

    public EPMDocument getGeneric() {
        return generic;
    }
}
