/** Stand-in for the server's link from a changed object (role A) to the change task that changed it (role B). */
package wt.change2;

import wt.fc.ObjectToObjectLink;
import wt.fc.Persistable;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class ChangeRecord2 extends ObjectToObjectLink {

    private String description;

    public static ChangeRecord2 newChangeRecord2(Persistable changed, WTChangeActivity2 activity) throws WTException {
        ChangeRecord2 record = new ChangeRecord2();
        record.setRoles(changed, activity);
        return record;
    }

    public void setDescription(String description) throws WTPropertyVetoException {
        this.description = description;
    }
}
