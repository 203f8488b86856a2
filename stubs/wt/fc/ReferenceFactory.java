/** Stand-in for the server's reference factory: references of an object, and as strings such as "OR:wt.doc.WTDocument:42". */
package wt.fc;

import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.org.WTPrincipal;
import wt.org.WTPrincipalReference;
import wt.util.WTException;
import wt.vc.VersionForeignKey;

public class ReferenceFactory {

    /** A reference of the object's kind: a container, principal or plain object reference. */
    public WTReference getReference(Persistable object) throws WTException {
        if (object instanceof WTContainer) {
            return WTContainerRef.newWTContainerRef((WTContainer) object);
        }
        if (object instanceof WTPrincipal) {
            return WTPrincipalReference.newWTPrincipalReference((WTPrincipal) object);
        }
        return ObjectReference.newObjectReference(object);
    }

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
