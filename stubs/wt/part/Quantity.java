/** Stand-in for the server's quantity: an amount of a unit. */
package wt.part;

import wt.util.WTPropertyVetoException;

public class Quantity {

    private double amount;
    private QuantityUnit unit;

    public static Quantity newQuantity(double amount, QuantityUnit unit) {
        Quantity quantity = new Quantity();
        quantity.amount = amount;
        quantity.unit = unit;
        return quantity;
    }

    public void setAmount(double amount) throws WTPropertyVetoException {
        this.amount = amount;
    }
}
