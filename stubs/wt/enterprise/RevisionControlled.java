/** Stand-in for the server's base class of versioned business objects (parts, documents, changes). */
package wt.enterprise;

import wt.fc.WTObject;
import wt.vc.Iterated;
import wt.vc.IterationInfo;

public abstract class RevisionControlled extends WTObject implements Iterated {

    private IterationInfo iterationInfo = new IterationInfo();

    @Override
    public IterationInfo getIterationInfo() {
        return iterationInfo;
    }

    @Override
    public void setIterationInfo(IterationInfo iterationInfo) {
        this.iterationInfo = iterationInfo;
    }
}
