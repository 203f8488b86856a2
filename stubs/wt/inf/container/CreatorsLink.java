/** Stand-in for the server's link from an organization container and a class to the group allowed to create it. */
package wt.inf.container;

import wt.org.WTGroup;

public class CreatorsLink extends WTContainedObject {

    private final String className;
    private final WTGroup creators;
    private boolean autoPopulate = true;

    CreatorsLink(WTContainerRef containerReference, String className, WTGroup creators) {
        setContainerReference(containerReference);
        this.className = className;
        this.creators = creators;
    }

    public String getClassName() {
        return className;
    }

    public WTGroup getCreators() {
        return creators;
    }

    public boolean isAutoPopulate() {
        return autoPopulate;
    }

    public void setAutoPopulate(boolean autoPopulate) {
        this.autoPopulate = autoPopulate;
    }
}
