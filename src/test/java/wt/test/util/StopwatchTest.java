/*
 * Tests Stopwatch, whose timers are named by string keys; start, lap and stop each return a Cost
 * that can be read per aspect (wall time, CPU time, JDBC count and JDBC time). The tests cover
 * measured amounts against spun intervals and JDBC counting limited to the timing thread. They
 * also cover zero cost for unknown or reset keys, stop blocking on the watch's monitor, and
 * eviction of the least recently used timer when the watch is full.
 */
package wt.test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import wt.fc.PersistenceHelper;
import wt.part.WTPart;
import wt.query.QuerySpec;
import wt.util.WTException;

public class StopwatchTest {

    private static void busy(long millis) {
        // Converts milliseconds to nanoseconds, so 30 becomes 30,000,000. It uses the monotonic
        // nanoTime clock, so wall-clock adjustments cannot end the spin early.
        long end = System.nanoTime() + millis * 1000000L;
        while (System.nanoTime() < end) {
            // spin so that CPU time passes too
        }
    }

    @Test
    public void startLapStopMeasureEachAspect() {
        Stopwatch watch = new Stopwatch(4);
        watch.start("k");
        busy(30);
        Cost lap = watch.lap("k");
        // The lower bounds sit under the 30 ms spun (29 ms of wall time, 20 ms of CPU time), so
        // clock granularity or brief descheduling does not fail the check.
        assertTrue(lap.getCost(CostAspect.TIME_MILLISECONDS) >= 29);
        assertTrue(lap.getCost(CostAspect.TIME_NANOSECONDS) >= 29000000L);
        assertTrue(lap.getCost(CostAspect.CPUTIME) >= 20000000L);
        // No query ran between start and lap.
        assertEquals(0, lap.getCost(CostAspect.JDBC_QUERY_COUNT));
        busy(20);
        Cost total = watch.stop("k");
        long nanos = total.getCost(CostAspect.TIME_NANOSECONDS);
        // The total runs from start, not from the lap, so it covers the lap plus the 20 ms spun
        // afterwards, less one millisecond of slack.
        assertTrue(nanos >= lap.getCost(CostAspect.TIME_NANOSECONDS) + 19000000L);
        assertTrue(nanos < 5000000000L);
        // stopping again hands back the same totals
        assertEquals(nanos, watch.stop("k").getCost(CostAspect.TIME_NANOSECONDS));
        // After the stop, a lap on the key reports zero, as a lap on a never-started key does in
        // the test below.
        assertEquals(0, watch.lap("k").getCost(CostAspect.TIME_NANOSECONDS));
    }

    @Test
    public void jdbcAspectsCountTheQueriesOfThisThread() throws Exception {
        // Three finds run while "q" is timed, but the middle one runs on another thread. The
        // expected count of 2 shows that only queries on the thread that started the timer are
        // counted.
        Stopwatch watch = new Stopwatch();
        watch.start("q");
        PersistenceHelper.manager.find(new QuerySpec(WTPart.class));
        Thread other = new Thread(() -> {
            try {
                PersistenceHelper.manager.find(new QuerySpec(WTPart.class));
            } catch (WTException e) {
                // Runnable cannot throw the checked WTException, so the exception is wrapped in an
                // unchecked one.
                throw new IllegalStateException(e);
            }
        });
        other.start();
        // Joining makes sure the other thread's query has finished before stop, so leaving it out
        // of the count is really tested.
        other.join();
        PersistenceHelper.manager.find(new QuerySpec(WTPart.class));
        Cost cost = watch.stop("q");
        assertEquals(2, cost.getCost(CostAspect.JDBC_QUERY_COUNT));
        assertTrue(cost.getCost(CostAspect.JDBC_ELAPSED_TIME) > 0);
    }

    @Test
    public void unknownAndResetKeysCostNothing() {
        Stopwatch watch = Stopwatch.getDefault();
        assertEquals(0, watch.stop("never started").getCost(CostAspect.TIME_MILLISECONDS));
        // A lap on an unknown key starts its timer at zero. That is why the following stop reports
        // time greater than zero.
        assertEquals(0, watch.lap("lap starts it").getCost(CostAspect.TIME_NANOSECONDS));
        assertTrue(watch.stop("lap starts it").getCost(CostAspect.TIME_NANOSECONDS) > 0);
        watch.start("r");
        // Reset discards the running timer, so the stop after it reports no CPU time.
        watch.reset("r");
        assertEquals(0, watch.stop("r").getCost(CostAspect.CPUTIME));
    }

    @Test
    public void stopWaitsWhileAnotherThreadStartsOrLapsTheSharedWatch() throws Exception {
        Stopwatch watch = Stopwatch.getDefault();
        watch.start("held");
        Thread stopper = new Thread(() -> watch.stop("held"));
        // While this thread holds the watch's monitor, the stopper's stop cannot proceed.
        synchronized (watch) { // as start and lap hold it
            stopper.start();
            // Waits until the stopper is blocked on the monitor. The isAlive check ends the loop
            // if stop returned without blocking.
            while (stopper.getState() != Thread.State.BLOCKED && stopper.isAlive()) {
                Thread.yield();
            }
            // This thread already holds the monitor, so lap re-enters it while the stopper waits.
            // The timer is still running, so the lap reports time greater than zero.
            assertTrue(watch.lap("held").getCost(CostAspect.TIME_NANOSECONDS) > 0);
        }
        // The stopper completes only after the synchronized block releases the monitor.
        stopper.join();
    }

    @Test
    public void leastRecentlyUsedTimerIsEvicted() {
        // The watch holds two timers. Lapping "a" makes it more recent than "b", so starting "c"
        // evicts "b", and stopping "b" then reports zero.
        Stopwatch watch = new Stopwatch(2);
        watch.start("a");
        watch.start("b");
        watch.lap("a");
        watch.start("c");
        assertEquals(0, watch.stop("b").getCost(CostAspect.TIME_NANOSECONDS));
        assertTrue(watch.stop("a").getCost(CostAspect.TIME_NANOSECONDS) > 0);
        assertTrue(watch.stop("c").getCost(CostAspect.TIME_NANOSECONDS) > 0);
    }
}
