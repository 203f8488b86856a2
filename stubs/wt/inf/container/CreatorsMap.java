/**
 * Stand-in for the server's creators map of an organization container: its stored creators links
 * by class, and the mappings added since, which {@code WTContainerServerHelper.service.save} stores.
 */
package wt.inf.container;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.org.WTGroup;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class CreatorsMap {

    private final OrgContainer container;
    final Map<String, CreatorsLink> links = new LinkedHashMap<>();

    CreatorsMap(OrgContainer container) throws WTException {
        this.container = container;
        QuerySpec spec = new QuerySpec(CreatorsLink.class);
        spec.appendWhere(WTContainerHelper.getWhereContainerIs(container), new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        while (result.hasMoreElements()) {
            CreatorsLink link = (CreatorsLink) result.nextElement();
            links.put(link.getClassName(), link);
        }
    }

    /** The classes the map names creators for. */
    public Iterator getCreatorsClasses() throws WTException {
        List<Class<?>> classes = new ArrayList<>();
        for (String name : links.keySet()) {
            try {
                classes.add(Class.forName(name));
            } catch (ClassNotFoundException e) {
                throw new WTException(e);
            }
        }
        return classes.iterator();
    }

    public boolean containsKey(Class<?> type) {
        return links.containsKey(type.getName());
    }

    public CreatorsLink getCreatorsLink(Class<?> type) {
        return links.get(type.getName());
    }

    public WTGroup getCreatorsGroup(Class<?> type) {
        CreatorsLink link = links.get(type.getName());
        return link == null ? null : link.getCreators();
    }

    /** Adds a mapping of the class to a new internal group of the container, stored when the map is saved. */
    public CreatorsLink addMapping(Class<?> type) throws WTException {
        WTGroup creators = WTGroup.newWTGroup(type.getSimpleName() + " Creators");
        creators.setInternal(true);
        creators.setDomainRef(container.getDefaultDomainReference());
        CreatorsLink link = new CreatorsLink(WTContainerRef.newWTContainerRef(container), type.getName(), creators);
        links.put(type.getName(), link);
        return link;
    }
}
