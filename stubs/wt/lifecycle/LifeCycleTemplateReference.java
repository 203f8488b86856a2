/** Stand-in for the server's reference to a life-cycle template. */
package wt.lifecycle;

import wt.fc.ObjectReference;

public class LifeCycleTemplateReference extends ObjectReference {

    public static LifeCycleTemplateReference newLifeCycleTemplateReference(LifeCycleTemplate template) {
        LifeCycleTemplateReference reference = new LifeCycleTemplateReference();
        reference.setObject(template);
        return reference;
    }
}
