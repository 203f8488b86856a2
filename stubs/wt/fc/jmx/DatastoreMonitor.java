/** Stand-in for the server's datastore monitor: the queries each thread ran against the stand-in datastore. */
package wt.fc.jmx;

public class DatastoreMonitor {

    private static final ThreadLocal<ConnectionInfo> CURRENT = ThreadLocal.withInitial(ConnectionInfo::new);

    public static ConnectionInfo getCurrentThreadConnectionInfo() {
        return CURRENT.get();
    }

    /** Counts one query of the current thread that took the given nanoseconds. */
    public static void queryRan(long elapsedNanos) {
        ConnectionInfo info = CURRENT.get();
        info.jdbcQueryCount++;
        info.jdbcElapsedTime += elapsedNanos;
    }

    /** Running totals of one thread: query count and elapsed nanoseconds. */
    public static class ConnectionInfo {

        private long jdbcQueryCount;
        private long jdbcElapsedTime;

        public long getJdbcQueryCount() {
            return jdbcQueryCount;
        }

        public long getJdbcElapsedTime() {
            return jdbcElapsedTime;
        }
    }
}
