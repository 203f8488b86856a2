/** Stand-in for the server's container template master: the name and container class all its iterations share. */
package wt.inf.template;

import wt.fc.WTObject;
import wt.inf.container.WTContained;
import wt.inf.container.WTContainerRef;
import wt.vc.Mastered;

public class WTContainerTemplateMaster extends WTObject implements Mastered, WTContained {

    private String name;
    private String containerClassName;
    private WTContainerRef containerReference;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getContainerClassName() {
        return containerClassName;
    }

    void setContainerClassName(String containerClassName) {
        this.containerClassName = containerClassName;
    }

    @Override
    public WTContainerRef getContainerReference() {
        return containerReference;
    }

    void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
    }
}
