/** Stand-in for the server's type of objects that carry security labels. */
package wt.access;

import wt.fc.Persistable;
import wt.util.WTPropertyVetoException;

public interface SecurityLabeled extends Persistable {

    SecurityLabels getSecurityLabels();

    void setSecurityLabels(SecurityLabels securityLabels) throws WTPropertyVetoException;
}
