/** Stand-in for the server's action that a caller runs on objects to override what blocks an operation on them. */
package wt.epm.util;

import wt.fc.collections.WTCollection;
import wt.util.WTException;

public interface EPMOverridableAction {

    void overrideAction(WTCollection objects) throws WTException;
}
