/** Stand-in for the server's constant column of a query. */
package wt.query;

public class ConstantExpression {

    private final Object value;

    public ConstantExpression(Object value) {
        this.value = value;
    }

    public static ConstantExpression newExpression(Object value) {
        return new ConstantExpression(value);
    }

    Object getValue() {
        return value;
    }
}
