/** Stand-in for the server's container info: the container's name. */
package wt.inf.container;

public class WTContainerInfo {

    private String name;

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }
}
