/** Stand-in base of the server's iterated objects: their iteration info and master. */
package wt.vc;

import wt.fc.WTObject;

public abstract class IteratedObject extends WTObject implements Iterated {

    private IterationInfo iterationInfo = new IterationInfo();
    private Mastered master;

    @Override
    public IterationInfo getIterationInfo() {
        return iterationInfo;
    }

    @Override
    public void setIterationInfo(IterationInfo iterationInfo) {
        this.iterationInfo = iterationInfo;
    }

    @Override
    public Mastered getMaster() {
        return master;
    }

    protected void setMaster(Mastered master) {
        this.master = master;
    }
}
