/** Stand-in for the server's family table: a workable object of its generic CAD document and instances, kept beside the generic. */
package wt.epm.familytable;

import java.util.ArrayList;
import java.util.List;

import wt.enterprise.RevisionControlled;
import wt.epm.EPMDocument;

public class EPMSepFamilyTable extends RevisionControlled {

    private EPMDocument generic;
    private final List<EPMDocument> instances = new ArrayList<>();

    public EPMDocument getGeneric() {
        return generic;
    }

    void setGeneric(EPMDocument generic) {
        this.generic = generic;
    }

    public List<EPMDocument> getInstances() {
        return instances;
    }
}
