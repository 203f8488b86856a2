/** Stand-in for the server's part configuration specification: the specification in force among those it holds. */
package wt.part;

import wt.vc.config.ConfigSpec;

public class WTPartConfigSpec implements ConfigSpec {

    private ConfigSpec active;

    public static WTPartConfigSpec newWTPartConfigSpec(ConfigSpec active) throws wt.util.WTException {
        return newWTPartConfigSpec(active, null, null);
    }

    public static WTPartConfigSpec newWTPartConfigSpec(ConfigSpec baseline, ConfigSpec effectivity,
            WTPartStandardConfigSpec standard) throws wt.util.WTException {
        WTPartConfigSpec spec = new WTPartConfigSpec();
        spec.active = baseline != null ? baseline : effectivity != null ? effectivity : standard;
        return spec;
    }
}
