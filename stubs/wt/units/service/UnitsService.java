/** Stand-in for the server's units service, which looks up quantities of measure: its services are not in the stand-in yet. */
package wt.units.service;

import wt.util.WTException;

public class UnitsService {

    /** The quantity of measure of that name. */
    public QuantityOfMeasureDefaultView getQuantityOfMeasureDefaultView(String name) throws WTException {
        throw new UnsupportedOperationException("Quantities of measure are not in the stand-in yet");
    }
}
