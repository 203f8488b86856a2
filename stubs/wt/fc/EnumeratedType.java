/** Stand-in for the server's base of enumerated values, known by their internal value (key). */
package wt.fc;

import java.io.Serializable;
import java.util.Locale;
import java.util.Objects;

public abstract class EnumeratedType implements Serializable {

    private String value;

    protected static <T extends EnumeratedType> T toType(T type, String value) {
        ((EnumeratedType) type).value = value;
        return type;
    }

    /** The internal value. */
    public String stringValue() {
        return value;
    }

    /** The display; the stand-in shows the internal value. */
    public String getDisplay(Locale locale) {
        return value;
    }

    /** The values of the type; the stand-in lists those a type declares in {@link #valueSet()}. */
    public EnumeratedType[] getValueSet() {
        return valueSet();
    }

    protected EnumeratedType[] valueSet() {
        return new EnumeratedType[0];
    }

    protected EnumeratedType[] getLocaleSet(Locale locale) {
        return valueSet();
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && Objects.equals(((EnumeratedType) other).value, value);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
