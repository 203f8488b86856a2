/*
 * Serializable set of measured values, each read by its CostAspect.
 */
package wt.test.util;

import java.io.Serializable;

public interface Cost extends Serializable {

    public long getCost(final CostAspect aspect);
}
