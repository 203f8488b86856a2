/** Stand-in for the server's workflow execution object: a named object kept in a container. */
package wt.workflow.engine;

import wt.inf.container.WTContainedObject;
import wt.util.WTPropertyVetoException;

public abstract class WfExecutionObject extends WTContainedObject {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) throws WTPropertyVetoException {
        this.name = name;
    }
}
