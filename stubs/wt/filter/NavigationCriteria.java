/** Stand-in for the server's navigation criteria: the configuration specifications a structure is walked with. */
package wt.filter;

import java.util.ArrayList;
import java.util.List;

import wt.vc.config.ConfigSpec;

public class NavigationCriteria {

    private final List<ConfigSpec> configSpecs = new ArrayList<>();

    public List<ConfigSpec> getConfigSpecs() {
        return configSpecs;
    }
}
