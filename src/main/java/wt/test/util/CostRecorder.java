/*
 * Receives each measured value, tagged with its aspect.
 */
package wt.test.util;

public interface CostRecorder {

    public void record(final CostAspect costAspect, final long cost);
}
