/** Stand-in for the server's method context: values kept for the current thread's call. */
package wt.method;

import java.util.Hashtable;

public class MethodContext extends Hashtable<Object, Object> {

    private static final ThreadLocal<MethodContext> CURRENT = ThreadLocal.withInitial(MethodContext::new);

    public static MethodContext getContext() {
        return CURRENT.get();
    }
}
