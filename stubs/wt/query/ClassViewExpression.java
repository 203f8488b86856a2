/** Stand-in for the server's FROM item of a class read through its view: the same objects as its class table. */
package wt.query;

public class ClassViewExpression extends ClassTableExpression {

    public ClassViewExpression(Class<?> viewClass) {
        super(viewClass);
    }
}
