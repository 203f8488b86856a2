/** Stand-in for the server's container template master: the name and container class all its iterations share. */
package wt.inf.template;

import wt.inf.container.WTContainedObject;
import wt.util.WTPropertyVetoException;
import wt.vc.Mastered;

public class WTContainerTemplateMaster extends WTContainedObject implements Mastered {

    private String name;
    private String containerClassName;
    private String description;
    private boolean enabled;

    public static WTContainerTemplateMaster newWTContainerTemplateMaster() {
        return new WTContainerTemplateMaster();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContainerClassName() {
        return containerClassName;
    }

    public void setContainerClassName(String containerClassName) {
        this.containerClassName = containerClassName;
    }

    public void setDescription(String description) throws WTPropertyVetoException {
        this.description = description;
    }

    public void setEnabled(boolean enabled) throws WTPropertyVetoException {
        this.enabled = enabled;
    }
}
