/** Stand-in for the server's soft attribute definition loader, called by name: organizers and definitions are stored views. */
package wt.iba.definition;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.iba.definition.litedefinition.AbstractAttributeDefinizerView;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class DefinitionLoader {

    /** The organizer or definition of that name, or null if there is none. */
    public static AbstractAttributeDefinizerView getAttributeDefinizer(String name) throws WTException {
        QuerySpec spec = new QuerySpec(AbstractAttributeDefinizerView.class);
        spec.appendWhere(new SearchCondition(AbstractAttributeDefinizerView.class, "name", SearchCondition.EQUAL, name),
                new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        return result.hasMoreElements() ? (AbstractAttributeDefinizerView) result.nextElement() : null;
    }
}
