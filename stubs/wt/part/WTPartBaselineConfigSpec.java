/** Stand-in for the server's part configuration specification of a baseline (its iterations). */
package wt.part;

import wt.util.WTException;
import wt.vc.baseline.ManagedBaseline;
import wt.vc.config.ConfigSpec;

public class WTPartBaselineConfigSpec implements ConfigSpec {

    private ManagedBaseline baseline;

    public static WTPartBaselineConfigSpec newWTPartBaselineConfigSpec(ManagedBaseline baseline) throws WTException {
        WTPartBaselineConfigSpec spec = new WTPartBaselineConfigSpec();
        spec.baseline = baseline;
        return spec;
    }
}
