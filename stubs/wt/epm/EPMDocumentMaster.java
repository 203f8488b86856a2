/** Stand-in for the server's CAD document master. */
package wt.epm;

import wt.enterprise.Master;

public class EPMDocumentMaster extends Master {

    private String cadName;
    private EPMAuthoringAppType authoringApplication;

    void init(String cadName, EPMAuthoringAppType authoringApplication) {
        this.cadName = cadName;
        this.authoringApplication = authoringApplication;
    }

    public String getCADName() {
        return cadName;
    }
}
