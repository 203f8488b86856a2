/** Stand-in for the server's view of a quantity of measure, such as length or mass. */
package wt.units.service;

public class QuantityOfMeasureDefaultView {
}
