/*
 * Records the process's cumulative CPU time, in nanoseconds, under CPUTIME.
 */
package wt.test.util;

import com.sun.management.OperatingSystemMXBean;

import java.lang.management.ManagementFactory;

class CpuTimeCalculator implements CostCalculator {

    /**
     * One bean is shared by all instances, and the cast exposes getProcessCpuTime.
     */
    private static OperatingSystemMXBean osmxBean = (OperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean();
	

	@Override
	public void recordCost(final CostRecorder costRecorder) {
		costRecorder.record(CostAspect.CPUTIME, osmxBean.getProcessCpuTime());
	}
}
