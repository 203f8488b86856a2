/** Stand-in for the server's type of objects kept in iterations of a master, on a version branch. */
package wt.vc;

import wt.fc.Persistable;

public interface Iterated extends Persistable {

    IterationInfo getIterationInfo();

    void setIterationInfo(IterationInfo iterationInfo);

    /** The master whose iteration this is; deleting the master deletes its iterations. */
    Mastered getMaster();
}
