/** Stand-in for the server's life-cycle helper. */
package wt.lifecycle;

import wt.util.WTException;

public class LifeCycleHelper {

    /** Gives an object that is not stored yet the life-cycle template; returns the object. */
    public static LifeCycleManaged setLifeCycle(LifeCycleManaged object, LifeCycleTemplateReference template)
            throws WTException {
        object.setLifeCycleTemplate(template);
        return object;
    }
}
