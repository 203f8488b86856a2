/** Stand-in for the server's life-cycle template: a named, iterated template kept in a container. */
package wt.lifecycle;

import wt.inf.container.WTContained;
import wt.inf.container.WTContainerRef;
import wt.vc.IteratedObject;

public class LifeCycleTemplate extends IteratedObject implements WTContained {

    private String name;
    private WTContainerRef containerReference;

    public static LifeCycleTemplate newLifeCycleTemplate(String name, WTContainerRef container) {
        LifeCycleTemplate template = new LifeCycleTemplate();
        template.name = name;
        template.containerReference = container;
        return template;
    }

    public String getName() {
        return name;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    @Override
    public void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
    }
}
