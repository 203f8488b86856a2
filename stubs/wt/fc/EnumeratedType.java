/** Stand-in for the server's base of enumerated values, known by their internal value. */
package wt.fc;

public abstract class EnumeratedType {

    private String value;

    protected static <T extends EnumeratedType> T toType(T type, String value) {
        ((EnumeratedType) type).value = value;
        return type;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((EnumeratedType) other).value.equals(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
