/**
 * Stand-in for the server's search condition: an attribute of a FROM class compared with a value
 * (=, <>, LIKE, IN, TRUE, FALSE) or with an attribute of another FROM class.
 */
package wt.query;

import java.util.regex.Pattern;

public class SearchCondition implements WhereExpression {

    public static final String EQUAL = "=";
    public static final String NOT_EQUAL = "<>";
    public static final String LIKE = "LIKE";
    public static final String IS_TRUE = "TRUE";
    public static final String IS_FALSE = "FALSE";
    private static final String IN = "IN";

    private final String attribute;
    private final String operator;
    private final Object value;
    private final String otherAttribute;
    private final boolean caseSensitive;

    /** A unary test such as {@link #IS_TRUE}. */
    public SearchCondition(Class<?> targetClass, String attribute, String operator) {
        this(targetClass, attribute, operator, null);
    }

    public SearchCondition(Class<?> targetClass, String attribute, String operator, Object value) {
        this(attribute, operator, value, null, true);
    }

    public SearchCondition(Class<?> targetClass, String attribute, String operator, Object value,
            boolean caseSensitive) {
        this(attribute, operator, value, null, caseSensitive);
    }

    /** An equality join: the attribute of the first bound FROM class equals that of the second. */
    public SearchCondition(Class<?> targetClass, String attribute, Class<?> otherClass, String otherAttribute) {
        this(attribute, EQUAL, null, otherAttribute, true);
    }

    public SearchCondition(ClassAttribute column, String operator, ClassAttribute otherColumn) {
        this(column.getAttribute(), operator, null, otherColumn.getAttribute(), true);
    }

    public SearchCondition(ClassAttribute column, String operator, ConstantExpression value) {
        this(column.getAttribute(), operator, value.getValue(), null, true);
    }

    /** The column is one of the array's values. */
    public SearchCondition(ClassAttribute column, String operator, ArrayExpression values) {
        this(column.getAttribute(), operator, values.getValues(), null, true);
    }

    /** The attribute is one of the values. */
    public SearchCondition(Class<?> targetClass, String attribute, long[] values) {
        this(attribute, IN, values, null, true);
    }

    private SearchCondition(String attribute, String operator, Object value, String otherAttribute,
            boolean caseSensitive) {
        this.attribute = attribute;
        this.operator = operator.trim().toUpperCase();
        this.value = value;
        this.otherAttribute = otherAttribute;
        this.caseSensitive = caseSensitive;
    }

    @Override
    public boolean matches(Object[] row, int[] indices) {
        Object actual = QuerySpec.read(row[indices == null ? 0 : indices[0]], attribute);
        Object expected = otherAttribute == null ? value : QuerySpec.read(row[indices[1]], otherAttribute);
        switch (operator) {
            case EQUAL:
                return same(actual, expected);
            case NOT_EQUAL:
                return actual != null && !same(actual, expected);
            case LIKE:
                return actual != null && like(value.toString(), caseSensitive).matcher(actual.toString()).matches();
            case IN:
                for (long candidate : (long[]) value) {
                    if (same(actual, candidate)) {
                        return true;
                    }
                }
                return false;
            case IS_TRUE:
                return Boolean.TRUE.equals(actual);
            case IS_FALSE:
                return Boolean.FALSE.equals(actual);
            default:
                throw new IllegalArgumentException("operator " + operator);
        }
    }

    /** Numbers compare by value, anything else by equals or, against a string, by its text. */
    static boolean same(Object actual, Object expected) {
        if (actual instanceof Number && expected instanceof Number) {
            return ((Number) actual).doubleValue() == ((Number) expected).doubleValue();
        }
        return actual != null && (actual.equals(expected)
                || expected instanceof String && actual.toString().equals(expected));
    }

    /** A LIKE pattern as a regular expression: % any run of characters, _ any one character. */
    static Pattern like(String pattern, boolean caseSensitive) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toCharArray()) {
            regex.append(c == '%' ? ".*" : c == '_' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), caseSensitive ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE);
    }
}
