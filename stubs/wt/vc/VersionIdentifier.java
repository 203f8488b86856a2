/** Stand-in for the server's version identifier: the version's label ("A", "B", one-offs "A-1"). */
package wt.vc;

import wt.series.MultilevelSeries;

public class VersionIdentifier {

    private final MultilevelSeries series;

    private VersionIdentifier(MultilevelSeries series) {
        this.series = series;
    }

    public static VersionIdentifier newVersionIdentifier(MultilevelSeries series) {
        return new VersionIdentifier(series);
    }

    public MultilevelSeries getSeries() {
        return series;
    }

    public String getValue() {
        return series.getValue();
    }

    /** How many levels the label has: 1 for "A", 2 for the one-off "A-1". */
    public Integer getVersionLevel() {
        return series.getValue().split("-").length;
    }

    /** A text whose order is the order of versions. */
    public String getVersionSortId() {
        return series.sortKey();
    }
}
