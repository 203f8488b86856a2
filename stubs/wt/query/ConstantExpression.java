/** Stand-in for the server's constant column of a query. */
package wt.query;

public class ConstantExpression {

    private final Object value;

    public ConstantExpression(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }
}
