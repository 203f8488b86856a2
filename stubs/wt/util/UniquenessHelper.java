/** Stand-in for the server's uniqueness helper: names made unique within the running server. */
package wt.util;

import java.util.concurrent.atomic.AtomicLong;

public class UniquenessHelper {

    private static final AtomicLong COUNT = new AtomicLong(System.currentTimeMillis());

    /** The name with a suffix no other call gives. */
    public String qualifyName(String name) {
        return name + " " + COUNT.incrementAndGet();
    }
}
