/**
 * Stand-in for the server's multilevel series: a version or iteration label such as "A", "3" or
 * "A-1" (levels joined by "-"). Its value is what it was made from; labels compare level by level,
 * numbers by value and letters as A < B < ... < Z < AA.
 */
package wt.series;

public class MultilevelSeries {

    private final String value;

    private MultilevelSeries(String value) {
        this.value = value;
    }

    public static MultilevelSeries newMultilevelSeries(String seriesName, String value) {
        return new MultilevelSeries(value);
    }

    public String getValue() {
        return value;
    }

    public boolean greaterThan(MultilevelSeries other) {
        return sortKey().compareTo(other.sortKey()) > 0;
    }

    public boolean lessThan(MultilevelSeries other) {
        return sortKey().compareTo(other.sortKey()) < 0;
    }

    /** The label after this one: the last level counted on (9 to 10, Z to AA). */
    public MultilevelSeries increment() {
        int last = value.lastIndexOf('-') + 1;
        StringBuilder level = new StringBuilder(value.substring(last));
        if (level.chars().allMatch(Character::isDigit)) {
            return new MultilevelSeries(value.substring(0, last) + (Long.parseLong(level.toString()) + 1));
        }
        int i = level.length() - 1;
        while (i >= 0 && level.charAt(i) == 'Z') {
            level.setCharAt(i--, 'A');
        }
        if (i < 0) {
            level.insert(0, 'A');
        } else {
            level.setCharAt(i, (char) (level.charAt(i) + 1));
        }
        return new MultilevelSeries(value.substring(0, last) + level);
    }

    /** Each level with its length in front, so that plain text order is label order. */
    public String sortKey() {
        StringBuilder key = new StringBuilder();
        for (String level : value.split("-")) {
            key.append(key.length() == 0 ? "" : "-").append(String.format("%03d", level.length())).append(level);
        }
        return key.toString();
    }

    @Override
    public String toString() {
        return value;
    }
}
