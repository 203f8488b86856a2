/** Stand-in for the server's reference factory: references as strings such as "OR:wt.doc.WTDocument:42". */
package wt.fc;

import wt.util.WTException;
import wt.vc.VersionForeignKey;

public class ReferenceFactory {

    /** "OR:" with the class and id of an object reference's key, "VR:" with the class and branch id of a version reference's. */
    public String getReferenceString(WTReference reference) throws WTException {
        QueryKey key = reference.getKey();
        if (key instanceof ObjectIdentifier) {
            return "OR:" + key.getClassname() + ":" + ((ObjectIdentifier) key).getId();
        }
        if (key instanceof VersionForeignKey) {
            return "VR:" + key.getClassname() + ":" + ((VersionForeignKey) key).getBranchId();
        }
        throw new WTException("No reference string for " + reference);
    }
}
