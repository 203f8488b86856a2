/** Stand-in for the server's deliverable of a project plan, kept with the plan's container. */
package wt.projmgmt.resource;

import wt.inf.container.WTContainedObject;
import wt.projmgmt.execution.ProjectPlan;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;

public class Deliverable extends WTContainedObject {

    private String name;
    private ProjectPlan plan;

    public static Deliverable newDeliverable(ProjectPlan plan) throws WTException {
        Deliverable deliverable = new Deliverable();
        deliverable.plan = plan;
        deliverable.setContainerReference(plan.getContainerReference());
        return deliverable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) throws WTPropertyVetoException {
        this.name = name;
    }

    public ProjectPlan getPlan() {
        return plan;
    }
}
