/** Stand-in for the server's standard part configuration specification (latest iterations). */
package wt.part;

import wt.vc.config.ConfigSpec;

public class WTPartStandardConfigSpec implements ConfigSpec {

    public static WTPartStandardConfigSpec newWTPartStandardConfigSpec() throws wt.util.WTException {
        return new WTPartStandardConfigSpec();
    }
}
