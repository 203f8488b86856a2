/** Stand-in for the server's life-cycle service: templates are found by name in a container. */
package wt.lifecycle;

import java.util.Vector;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerHelper;
import wt.inf.container.WTContainerRef;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class LifeCycleService {

    /** The latest template of that name in the exchange container; null if none. */
    public LifeCycleTemplate getLifeCycleTemplate(String name) throws WTException {
        return getLifeCycleTemplate(name, WTContainerHelper.getExchangeRef());
    }

    /** The latest template of that name in the container or else the nearest one it is placed in; null if none. */
    public LifeCycleTemplate getLifeCycleTemplate(String name, WTContainerRef container) throws WTException {
        for (WTContainer c = container.getContainer(); c != null; c = c.getContainer()) {
            QuerySpec spec = new QuerySpec(LifeCycleTemplate.class);
            spec.appendWhere(new SearchCondition(LifeCycleTemplate.class, "name", SearchCondition.EQUAL, name),
                    new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(LifeCycleTemplate.class, "iterationInfo.latest",
                    SearchCondition.IS_TRUE), new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(LifeCycleTemplate.class, "containerReference", SearchCondition.EQUAL,
                    WTContainerRef.newWTContainerRef(c)), new int[] { 0 });
            QueryResult result = PersistenceHelper.manager.find(spec);
            if (result.hasMoreElements()) {
                return (LifeCycleTemplate) result.nextElement();
            }
        }
        return null;
    }

    /** The latest iterations of every life-cycle template. */
    public Vector findAllTemplates() throws WTException {
        QuerySpec spec = new QuerySpec(LifeCycleTemplate.class);
        spec.appendWhere(new SearchCondition(LifeCycleTemplate.class, "iterationInfo.latest", SearchCondition.IS_TRUE),
                new int[] { 0 });
        return PersistenceHelper.manager.find(spec).getObjectVectorIfc().getVector();
    }
}
