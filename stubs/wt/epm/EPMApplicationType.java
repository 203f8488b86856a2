/** Stand-in for the server's applications that make CAD documents. */
package wt.epm;

import wt.fc.EnumeratedType;

public class EPMApplicationType extends EnumeratedType {


    public static EPMApplicationType getEPMApplicationTypeDefault() {
        return toType(new EPMApplicationType(), "EPM");
    }
}
