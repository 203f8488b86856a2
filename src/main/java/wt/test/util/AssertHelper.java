/*
 * Checks a measured Cost against up to five optional limits and fails a single JUnit assertion
 * naming every limit that was exceeded. The query count is compared as a raw count. The JDBC, CPU
 * and nanosecond values are divided by one billion, and the millisecond run time by one thousand,
 * so every time limit is given in seconds.
 */
package wt.test.util;

import org.junit.Assert;

public class AssertHelper {

    public static void assertCost(Cost cost, Long queryCountLim, Float jdbcTimeLim,
            Float cpuTimeLim, Float runTimeLim, Float nanoTimeLim) {
    
        StringBuilder sb = new StringBuilder(400);
        boolean error = false;
    
        // A null, zero or negative limit turns this check off, so if all five limits are off the
        // assertion always passes.
        if (queryCountLim != null && queryCountLim > 0) {
            long queryCount = cost.getCost(CostAspect.JDBC_QUERY_COUNT);
    
            if (queryCount > queryCountLim) {
                error = true;
                sb.append("Expected JDBC query count <= ").append(queryCountLim)
                        .append(" but was ").append(queryCount).append(".  ");
            }
        }
    
        if (jdbcTimeLim != null && jdbcTimeLim > 0) {
            // The raw value is divided by 1e9 to get seconds: 2500000000 gives 2.5, which exceeds
            // a limit of 2.0.
            float jdbcElapsedTime = cost.getCost(CostAspect.JDBC_ELAPSED_TIME) / 1000000000f;
    
            if (jdbcElapsedTime > jdbcTimeLim) {
                error = true;
                sb.append("Expected JDBC query elapsed time <= ").append(jdbcTimeLim)
                        .append(" but was ").append(jdbcElapsedTime).append(".  ");
            }
        }
    
        if (cpuTimeLim != null && cpuTimeLim > 0) {
            float cpuTime = cost.getCost(CostAspect.CPUTIME) / 1000000000f;
    
            if (cpuTime > cpuTimeLim) {
                error = true;
                sb.append("Expected CPU time <= ").append(cpuTimeLim).append(" but was ")
                        .append(cpuTime).append(".  ");
            }
        }
    
        if (runTimeLim != null && runTimeLim > 0) {
            // The value is divided by 1000, so 1500 becomes 1.5 and is compared in seconds like
            // the other limits.
            float runTime = cost.getCost(CostAspect.TIME_MILLISECONDS) / 1000f;
    
            if (runTime > runTimeLim) {
                error = true;
                sb.append("Expected run time <= ").append(runTimeLim).append(" but was ")
                        .append(runTime).append(".  ");
            }
        }
    
        if (nanoTimeLim != null && nanoTimeLim > 0) {
            float runTime = cost.getCost(CostAspect.TIME_NANOSECONDS) / 1000000000f;
    
            if (runTime > nanoTimeLim) {
                error = true;
                sb.append("Expected run time (nanosecond precision) <= ").append(nanoTimeLim)
                        .append(" but was ").append(runTime).append(".  ");
            }
        }
        // Messages build up so that one failure reports every exceeded limit.
        Assert.assertFalse(sb.toString(), error);
    }

}
