/**
 * Stand-in for the server's association constraint: objects of a type may be associated through a
 * link type with a host type. Storing one equal to a stored one throws UniquenessException.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl.association;

import com.lorlevik.core.meta.common.TypeIdentifier;

import wt.fc.PersistenceHelper;
import wt.fc.WTObject;
import wt.pom.UniquenessException;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

/**
 * Keeps only the typenames of the type, link and host; its store hook queries for a stored item
 * matching all three names and throws on any match.
 */
public class DefaultAssociationConstraintItem extends WTObject {

    private String type;
    private String link;
    private String host;

    public static DefaultAssociationConstraintItem newDefaultAssociationConstraintItem(TypeIdentifier type,
            TypeIdentifier link, TypeIdentifier host) throws WTException {
        DefaultAssociationConstraintItem item = new DefaultAssociationConstraintItem();
        item.type = type.getTypename();
        item.link = link.getTypename();
        item.host = host.getTypename();
        return item;
    }

    public String getType() {
        return type;
    }

    public String getLink() {
        return link;
    }

    public String getHost() {
        return host;
    }

    @Override
    protected void beforeStore() throws WTException {
        QuerySpec spec = new QuerySpec(DefaultAssociationConstraintItem.class);
        spec.appendWhere(new SearchCondition(DefaultAssociationConstraintItem.class, "type", SearchCondition.EQUAL, type),
                new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(DefaultAssociationConstraintItem.class, "link", SearchCondition.EQUAL, link),
                new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(DefaultAssociationConstraintItem.class, "host", SearchCondition.EQUAL, host),
                new int[] { 0 });
        if (PersistenceHelper.manager.find(spec).size() > 0) {
            throw new UniquenessException("A constraint of " + type + " through " + link + " with " + host + " exists");
        }
    }
}
