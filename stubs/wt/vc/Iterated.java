/** Stand-in for the server's type of objects kept in iterations on a version branch. */
package wt.vc;

import wt.fc.Persistable;

public interface Iterated extends Persistable {

    IterationInfo getIterationInfo();

    void setIterationInfo(IterationInfo iterationInfo);
}
