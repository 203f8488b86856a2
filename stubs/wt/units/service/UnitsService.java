/** Stand-in for the server's units service: every quantity of measure is known by its name. */
package wt.units.service;

import wt.util.WTException;

public class UnitsService {

    /** The quantity of measure of that name. */
    public QuantityOfMeasureDefaultView getQuantityOfMeasureDefaultView(String name) throws WTException {
        return new QuantityOfMeasureDefaultView(name);
    }
}
