/*
 * Records the JDBC query count and elapsed time in one call.
 */
package wt.test.util;

import wt.fc.jmx.DatastoreMonitor;

public class JdbcCalculator implements CostCalculator {

	@Override
	public void recordCost(final CostRecorder costRecorder) {
		// Each aspect fetches the connection info from DatastoreMonitor separately.
		costRecorder.record(CostAspect.JDBC_QUERY_COUNT, DatastoreMonitor.getCurrentThreadConnectionInfo().getJdbcQueryCount());
		costRecorder.record(CostAspect.JDBC_ELAPSED_TIME, DatastoreMonitor.getCurrentThreadConnectionInfo().getJdbcElapsedTime());
	}
}
