/*
 * Takes one measurement and passes its values to a CostRecorder.
 */
package wt.test.util;

import java.io.Serializable;

public interface CostCalculator extends Serializable {

    public void recordCost(final CostRecorder costRecorder);
}
