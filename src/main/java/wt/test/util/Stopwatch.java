package wt.test.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Utility for capturing various costs on a stop-watch.
 */
public class Stopwatch implements Serializable {

    /**
     * Passing this as maxTimers turns off eviction, so timers accumulate until reset.
     */
    public static final int UNLIMITED_TIMERS = -1;
    public static final int DEFAULT_MAX_TIMERS = 64;
    /**
     * One shared instance for all callers of getDefault, so keys must not clash between unrelated
     * measurements.
     */
    private static final Stopwatch defaultStopwatch = new Stopwatch(DEFAULT_MAX_TIMERS);
    private int maxTimers = DEFAULT_MAX_TIMERS;
    /**
     * Access-ordered map (the third argument is true), so every get in start, lap and stop counts
     * as a use and eviction drops the least recently used timer.
     */
    private Map<Object, Timer> timers = new LinkedHashMap<Object, Timer>(128, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry eldest) {
            // With the default of 64, adding a 65th key evicts the least recently used timer. A
            // cap of 0 evicts each new timer right after it is put.
            return maxTimers != UNLIMITED_TIMERS && size() > maxTimers;
        }
    };

    /**
     * Keeps up to DEFAULT_MAX_TIMERS timers.
     */
    public Stopwatch() {}

    public Stopwatch(int maxTimers) {
        this.maxTimers = maxTimers;
    }

    /**
     * Get a default instance which keeps up to 64 stop-watches.
     * @return
     */
    public static Stopwatch getDefault() {
        return defaultStopwatch;
    }

    /**
     * Starts a stopwatch identified by key to tick relative to now.
     * If no stop-watch exists with the given key, then it will first be created.
     * @param key
     */
    public synchronized void start(Object key) {
        Timer timer = timers.get(key);
        if (timer == null) {
            timer = new Timer();
            timers.put(key, timer);
        }
        // prevent starting a timer twice
        if (timer.state == State.STARTED) {
            return;
        }
        final Timer startedTimer = timer;
        // Starting resets each aspect's total to 0, so starting a stopped timer again drops its
        // earlier cumulative total.
        for (final CostCalculator calculator : getCalculators(timer)) {
            calculator.recordCost(new CostRecorder() {
                @Override
                public void record(CostAspect aspect, long time) {
                    startedTimer.total.put(aspect, 0L);
                    startedTimer.start.put(aspect, time);
                }
            });
        }
        timer.state = State.STARTED;
    }

    /**
     * Records the cost ticks relative to the given stop-watch.
     * This is here to measure multiple events with a single stop-watch.
     * If no stop-watch exists with the given key, then a new stop-watch will be started
     * and a ZeroCost will be returned.
     *
     * @param key
     * @return
     */
    public synchronized Cost lap(Object key) {
        Timer timer = timers.get(key);
        if (timer == null) {
            // An unknown key is started here, so the first lap only marks the starting point.
            start(key);
            return new ZeroCost(); // zero now
        }
        // prevent lap on stopped timer
        if (timer.state == State.STOPPED) {
            return new ZeroCost();
        }
        final CostImpl cost = new CostImpl();
        for (final CostCalculator calculator : getCalculators(timer)) {
            calculator.recordCost(new CostRecorder() {
                @Override
                public void record(CostAspect aspect, long time) {
                    // A lap returns the time since the previous lap or start, adds it to the total
                    // and moves the start forward. Example: start at 100 ms, lap at 150 returns 50
                    // (total 50), lap at 170 returns 20 (total 70).
                    long total = timer.total.get(aspect);
                    long elapsed = time - timer.start.get(aspect);
                    timer.total.put(aspect, total + elapsed);
                    timer.start.put(aspect, time);
                    cost.costs.put(aspect, elapsed);
                }
            });
        }
        return cost;
    }

    /**
     * Stop a stop-watch with a given key and return its cost.
     * If no watch is found, then a ZeroCost is returned; if the watch is already stopped,
     * its cumulative total is returned.
     *
     * @param key
     * @return
     */
    public synchronized Cost stop(Object key) {
        Timer timer = timers.get(key);
        if (timer == null) {
            return new ZeroCost();
        }
        // Stopping twice returns the stored totals again instead of measuring further.
        if (timer.state == State.STOPPED) {
            CostImpl cost = new CostImpl();
            // pull up the cummulative total
            for (CostAspect costAspect : CostAspect.values()) {
                Long costValue = timer.total.get(costAspect);
                cost.costs.put(costAspect, costValue);
            }
            return cost;
        }
        final CostImpl cost = new CostImpl();
        for (final CostCalculator calculator : getCalculators(timer)) {
            calculator.recordCost(new CostRecorder() {
                @Override
                public void record(CostAspect aspect, long time) {
                    long prevTotal = timer.total.get(aspect);
                    // Unlike lap, stop returns the whole total. Example: start 100, lap 150, stop
                    // 180 returns 80.
                    long elapsed = time - timer.start.get(aspect);
                    long total = prevTotal + elapsed;
                    timer.total.put(aspect, total);
                    cost.costs.put(aspect, total);
                }
            });
        }
        // A stopped timer keeps only totals; the next start repopulates the start values.
        timer.start.clear(); // handle end state by clearing in-memory map
        timer.state = State.STOPPED;
        return cost;
    }

    /**
     * Reset a stop-watch with a given key.
     *
     * @param key
     */
    public synchronized void reset(Object key) {
        // The key is forgotten entirely; the next start or lap creates a fresh timer.
        timers.remove(key);
    }

    /**
     * Built once per timer. The set keeps one calculator per class, even when several aspects name
     * the same class. A class that cannot be instantiated is left out, and its aspects are then
     * never recorded.
     */
    private Collection<CostCalculator> getCalculators(Timer timer) {
        if (timer.calculators == null) {
            final Set<Class<? extends CostCalculator>> calculatorClasses = new HashSet<Class<? extends CostCalculator>>();
            for (CostAspect costAspect : CostAspect.values()) {
                Class<? extends CostCalculator> calculatorClass = costAspect.getCalculatorClass();
                calculatorClasses.add(calculatorClass);
            }
            timer.calculators = new ArrayList<CostCalculator>(calculatorClasses.size());
            for (Class<? extends CostCalculator> calculatorClass : calculatorClasses) {
                try {
                    CostCalculator costCalculator = calculatorClass.newInstance();
                    timer.calculators
                            .add(costCalculator);
                } catch (InstantiationException ex) {
                } catch (IllegalAccessException ex) {
                }
            }
        }
        return timer.calculators;
    }

    private enum State {

        STARTED, STOPPED;
    }

    private static class Timer implements Serializable {

        /**
         * New timers begin STOPPED until start records their first readings.
         */
        private State state = State.STOPPED;
        private Collection<CostCalculator> calculators;
        private Map<CostAspect, Long> total = new HashMap<CostAspect, Long>();
        private Map<CostAspect, Long> start = new HashMap<CostAspect, Long>();

        Timer() {}
    }

    private static class ZeroCost implements Cost {

        @Override
        public long getCost(CostAspect aspect) {
            return 0L;
        }

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    private static class CostImpl implements Cost {

        private Map<CostAspect, Long> costs = new LinkedHashMap<CostAspect, Long>();

        @Override
        public long getCost(CostAspect aspect) {
            final Long cost = costs.get(aspect);
            if (cost == null) {
                // Long.MAX_VALUE, not 0, marks an aspect that was never recorded, so it stays
                // distinct from a real zero cost.
                return Long.MAX_VALUE;
            }
            return cost.longValue();
        }

        @Override
        public String toString() {
            StringBuilder buffer = new StringBuilder();
            buffer.append("Cost");
            buffer.append("[");
            for (Map.Entry<CostAspect, Long> entry : costs.entrySet()) {
                buffer.append(entry.getKey());
                buffer.append(" = ");
                buffer.append(entry.getValue());
                buffer.append(" , ");
            }
            // Drops the trailing " , " separator (3 characters) left after the last entry.
            buffer.delete(buffer.length() - 3, buffer.length());
            buffer.append("]");
            return buffer.toString();
        }
    }
}
