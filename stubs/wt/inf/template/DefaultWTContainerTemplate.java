/** Stand-in for the server's container template: an iteration of a template master, kept in a container. */
package wt.inf.template;

import wt.inf.container.WTContainerRef;
import wt.util.WTException;
import wt.vc.IteratedObject;

public class DefaultWTContainerTemplate extends IteratedObject implements ContainerTemplate {

    private boolean enabled;
    private WTContainerRef containerReference;

    public static DefaultWTContainerTemplate newDefaultWTContainerTemplate() throws WTException {
        DefaultWTContainerTemplate template = new DefaultWTContainerTemplate();
        template.setMaster(new WTContainerTemplateMaster());
        return template;
    }

    @Override
    public WTContainerTemplateMaster getMaster() {
        return (WTContainerTemplateMaster) super.getMaster();
    }

    @Override
    public String getName() {
        return getMaster().getName();
    }

    public void setName(String name) {
        getMaster().setName(name);
    }

    public void setContainerClassName(String containerClassName) {
        getMaster().setContainerClassName(containerClassName);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    @Override
    public void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
        getMaster().setContainerReference(containerReference);
    }
}
