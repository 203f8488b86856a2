/** Stand-in for the server's column of a query: an attribute path of a FROM class. */
package wt.query;

public class ClassAttribute {

    private final Class<?> targetClass;
    private final String attribute;

    public ClassAttribute(Class<?> targetClass, String attribute) {
        this.targetClass = targetClass;
        this.attribute = attribute;
    }

    Class<?> getTargetClass() {
        return targetClass;
    }

    String getAttribute() {
        return attribute;
    }
}
