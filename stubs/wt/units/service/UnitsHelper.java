/** Stand-in for the server's units helper. */
package wt.units.service;

public class UnitsHelper {

    public static final UnitsService service = new UnitsService();
}
