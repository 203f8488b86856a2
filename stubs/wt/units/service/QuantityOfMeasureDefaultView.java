/** Stand-in for the server's view of a quantity of measure, such as length or mass, by name. */
package wt.units.service;

public class QuantityOfMeasureDefaultView {

    private final String name;

    QuantityOfMeasureDefaultView(String name) {
        this.name = name;
    }
}
