/*
 * Supplies a wall-clock millisecond reading and a nanoTime reading to the recorder on each call.
 */
package wt.test.util;

class TimeCalculator implements CostCalculator {

    @Override
    public void recordCost(CostRecorder recorder) {
        recorder.record(CostAspect.TIME_MILLISECONDS, System.currentTimeMillis());
        recorder.record(CostAspect.TIME_NANOSECONDS, System.nanoTime());
    }
}
