/** Stand-in for the server's CAD authoring applications. */
package wt.epm;

import wt.fc.EnumeratedType;

public class EPMAuthoringAppType extends EnumeratedType {


    public static EPMAuthoringAppType getEPMAuthoringAppTypeDefault() {
        return toType(new EPMAuthoringAppType(), "OTHER");
    }
}
