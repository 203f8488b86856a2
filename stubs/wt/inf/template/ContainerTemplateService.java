/** Stand-in for the server's container template service: templates are stored in a container with their masters. */
package wt.inf.template;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.inf.container.WTContainerRef;
import wt.inf.container.WTContainerTemplate;
import wt.inf.container.WTContainerTemplateRef;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class ContainerTemplateService {

    /** Stores the template and its master in the container. */
    public WTContainerTemplate createContainerTemplate(WTContainerRef container, WTContainerTemplate template)
            throws WTException {
        DefaultWTContainerTemplate defaultTemplate = (DefaultWTContainerTemplate) template;
        defaultTemplate.setContainerReference(container);
        PersistenceHelper.manager.store(defaultTemplate.getMaster());
        return (WTContainerTemplate) PersistenceHelper.manager.store(defaultTemplate);
    }

    /** A reference to the template {@link #getContainerTemplate} finds, or null. */
    public WTContainerTemplateRef getContainerTemplateRef(WTContainerRef container, String name,
            String containerClassName) throws WTException {
        ContainerTemplate template = getContainerTemplate(container, name, containerClassName);
        return template == null ? null : WTContainerTemplateRef.newWTContainerTemplateRef(template);
    }

    public ContainerTemplate getContainerTemplate(WTContainerRef container, String name, Class containerClass)
            throws WTException {
        return getContainerTemplate(container, name, containerClass.getName());
    }

    /**
     * The latest template of that name for the container class, in the container or else in the
     * nearest container it is placed in; null if there is none.
     */
    public ContainerTemplate getContainerTemplate(WTContainerRef container, String name, String containerClassName)
            throws WTException {
        for (WTContainer c = container.getContainer(); c != null; c = c.getContainer()) {
            QuerySpec spec = new QuerySpec(DefaultWTContainerTemplate.class);
            spec.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class, "master>name", SearchCondition.EQUAL,
                    name), new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class, "master>containerClassName",
                    SearchCondition.EQUAL, containerClassName), new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class, "iterationInfo.latest",
                    SearchCondition.IS_TRUE), new int[] { 0 });
            spec.appendAnd();
            spec.appendWhere(new SearchCondition(DefaultWTContainerTemplate.class, "containerReference",
                    SearchCondition.EQUAL, WTContainerRef.newWTContainerRef(c)), new int[] { 0 });
            QueryResult result = PersistenceHelper.manager.find(spec);
            if (result.hasMoreElements()) {
                return (ContainerTemplate) result.nextElement();
            }
        }
        return null;
    }
}
