/** Stand-in for the server's array of values of an IN condition. */
package wt.query;

public class ArrayExpression {

    private final long[] values;

    public ArrayExpression(long[] values) {
        this.values = values.clone();
    }

    long[] getValues() {
        return values;
    }
}
