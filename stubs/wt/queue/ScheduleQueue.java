/** Stand-in for the server's schedule queue; the stand-in has none, so nothing implements it. */
package wt.queue;

import java.sql.Timestamp;

import wt.org.WTPrincipal;
import wt.util.WTException;

public interface ScheduleQueue {

    void addEntry(WTPrincipal principal, String methodName, String className, Class[] argTypes, Object[] args,
            Timestamp time) throws WTException;
}
