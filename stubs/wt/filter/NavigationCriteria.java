/** Stand-in for the server's navigation criteria: a named, stored set of configuration specifications a structure is walked with. */
package wt.filter;

import java.util.ArrayList;
import java.util.List;

import wt.fc.WTObject;
import wt.vc.config.ConfigSpec;

public class NavigationCriteria extends WTObject {

    private String name;
    private List<ConfigSpec> configSpecs = new ArrayList<>();

    public static NavigationCriteria newNavigationCriteria() {
        return new NavigationCriteria();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ConfigSpec> getConfigSpecs() {
        return configSpecs;
    }

    public void setConfigSpecs(List configSpecs) {
        this.configSpecs = new ArrayList<>(configSpecs);
    }
}
