/** Stand-in for the server's type of objects that follow a life cycle. */
package wt.lifecycle;

import wt.fc.Persistable;

public interface LifeCycleManaged extends Persistable {

    LifeCycleTemplateReference getLifeCycleTemplate();

    void setLifeCycleTemplate(LifeCycleTemplateReference template);
}
