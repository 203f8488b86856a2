/*
 * Tests AssertHelper.assertCost with a fixed Cost built from an EnumMap. Times are stored in
 * nanoseconds and compared with limits given in seconds, apart from the millisecond run time. Null
 * limits are skipped, and a failure is one AssertionError that names every exceeded limit.
 */
package wt.test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.EnumMap;
import java.util.Map;

import org.junit.Test;

public class AssertHelperTest {

    /** 5 queries, 2.5 s JDBC, 3 s CPU, 1.5 s run time in both precisions. */
    private static Cost cost() {
        // Time values are in nanoseconds apart from TIME_MILLISECONDS, so 2500000000 matches a
        // limit of 2.5 seconds.
        Map<CostAspect, Long> costs = new EnumMap<>(CostAspect.class);
        costs.put(CostAspect.JDBC_QUERY_COUNT, 5L);
        costs.put(CostAspect.JDBC_ELAPSED_TIME, 2500000000L);
        costs.put(CostAspect.CPUTIME, 3000000000L);
        costs.put(CostAspect.TIME_MILLISECONDS, 1500L);
        costs.put(CostAspect.TIME_NANOSECONDS, 1500000000L);
        // The map lookup serves as the Cost; an aspect left out of the map would yield null.
        return costs::get;
    }

    @Test
    public void passesWithinLimitsAndSkipsMissingOnes() {
        // Limits equal to the measured values pass, so each check is less-than-or-equal.
        AssertHelper.assertCost(cost(), 5L, 2.5f, 3f, 1.5f, 1.5f);
        // Null limits are skipped, and the zero and negative limits also pass even though CPU time
        // is 3 and run time is 1.5.
        AssertHelper.assertCost(cost(), null, null, 0f, -1f, null);
    }

    @Test
    public void failsOnceNamingEveryExceededLimit() {
        try {
            AssertHelper.assertCost(cost(), 4L, 2f, 2.9f, 1f, 1.4f);
        } catch (AssertionError e) {
            // Every exceeded limit is listed in the same order, each followed by two spaces; for
            // example 3 seconds of CPU time against a 2.9 limit.
            assertEquals("Expected JDBC query count <= 4 but was 5.  "
                    + "Expected JDBC query elapsed time <= 2.0 but was 2.5.  "
                    + "Expected CPU time <= 2.9 but was 3.0.  "
                    + "Expected run time <= 1.0 but was 1.5.  "
                    + "Expected run time (nanosecond precision) <= 1.4 but was 1.5.  ", e.getMessage());
            return;
        }
        fail("limits exceeded but passed");
    }
}
