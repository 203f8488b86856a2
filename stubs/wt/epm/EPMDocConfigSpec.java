/** Stand-in for the server's CAD document configuration specification (latest iterations). */
package wt.epm;

import wt.vc.config.ConfigSpec;

public class EPMDocConfigSpec implements ConfigSpec {

    public static EPMDocConfigSpec newEPMDocConfigSpec() throws wt.util.WTException {
        return new EPMDocConfigSpec();
    }
}
