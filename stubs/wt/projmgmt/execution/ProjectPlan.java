/** Stand-in for the server's project plan: a workflow execution object kept with its container. */
package wt.projmgmt.execution;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;
import wt.workflow.engine.WfExecutionObject;

public class ProjectPlan extends WfExecutionObject {

    public static ProjectPlan newProjectPlan(WTContainerRef container) throws WTException {
        ProjectPlan plan = new ProjectPlan();
        plan.setContainerReference(container);
        return plan;
    }
}
