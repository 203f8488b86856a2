/** Stand-in for the server's CAD document types. */
package wt.epm;

import wt.fc.EnumeratedType;

public class EPMDocumentType extends EnumeratedType {


    public static EPMDocumentType getEPMDocumentTypeDefault() {
        return toType(new EPMDocumentType(), "CADCOMPONENT");
    }
}
