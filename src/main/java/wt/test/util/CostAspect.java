/*
 * Names each measurable aspect of a Cost and maps it to the calculator class that records it. The
 * two time aspects share one calculator class, and the two JDBC aspects share another.
 */
package wt.test.util;

public enum CostAspect {

    TIME_MILLISECONDS {	@Override public Class getCalculatorClass() {
							return TimeCalculator.class;
						}
					  },
    TIME_NANOSECONDS {	@Override public Class getCalculatorClass() {
							return	TimeCalculator.class;
						}
					  },
    CPUTIME			 {	@Override public Class getCalculatorClass() {
							return CpuTimeCalculator.class;
						}
					  },
    JDBC_QUERY_COUNT {	@Override public Class getCalculatorClass() {
							return JdbcCalculator.class;
						}
					  },
    JDBC_ELAPSED_TIME{	@Override public Class getCalculatorClass() {
		 					return JdbcCalculator.class;
        	      		}
					  };

	abstract public <T extends Class<CostCalculator>> T getCalculatorClass();
}
