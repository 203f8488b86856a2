/** Stand-in for the server's representation service; the publishing it would start is not rebuilt, so the event goes nowhere. */
package wt.representation;

import wt.util.WTException;

public class RepresentationService {

    public void emitReadyToPublishEvent(Object object) throws WTException {
    }
}
