/** Stand-in for the server's life-cycle helper. */
package wt.lifecycle;

import wt.util.WTException;

public class LifeCycleHelper {

    public static final LifeCycleService service = new LifeCycleService();

    /** Gives an object that is not stored yet the life-cycle template; returns the object. */
    public static LifeCycleManaged setLifeCycle(LifeCycleManaged object, LifeCycleTemplateReference template)
            throws WTException {
        object.setLifeCycleTemplate(template);
        return object;
    }

    public static LifeCycleManaged setLifeCycle(LifeCycleManaged object, LifeCycleTemplate template)
            throws WTException {
        if (template == null) {
            throw new LifeCycleException("no life-cycle template");
        }
        return setLifeCycle(object, LifeCycleTemplateReference.newLifeCycleTemplateReference(template));
    }
}
