/** Stand-in for the server's specification of where principals are looked up: a container. */
package wt.inf.container;

public class PrincipalSpec {

    private WTContainerRef containerReference;

    public void setContainerReference(WTContainerRef containerReference) {
        this.containerReference = containerReference;
    }

    WTContainerRef getContainerReference() {
        return containerReference;
    }

    public void setPerformLookup(boolean performLookup) {
        // the stand-in always looks principals up in the datastore
    }

    public void setIncludeAllServices(boolean includeAllServices) {
        // the stand-in has one directory service
    }
}
