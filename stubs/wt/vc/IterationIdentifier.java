/** Stand-in for the server's iteration identifier: the iteration's label ("1", "2", ...). */
package wt.vc;

import wt.series.MultilevelSeries;

public class IterationIdentifier {

    private final MultilevelSeries series;

    IterationIdentifier(MultilevelSeries series) {
        this.series = series;
    }

    public MultilevelSeries getSeries() {
        return series;
    }

    public String getValue() {
        return series.getValue();
    }

    /** The identifier of the next iteration. */
    public IterationIdentifier next() {
        return new IterationIdentifier(series.increment());
    }
}
