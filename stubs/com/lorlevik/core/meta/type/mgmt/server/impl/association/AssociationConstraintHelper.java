/** Stand-in for the server's association constraint helper: types and their descendants, read from the stored type definitions. */
package com.lorlevik.core.meta.type.mgmt.server.impl.association;

import com.lorlevik.core.meta.common.TypeIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeIdentifier;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import java.util.ArrayList;
import java.util.List;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.inf.container.WTContainer;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class AssociationConstraintHelper {

    /** The type of the external form "WCTYPE|name". */
    public static TypeIdentifier getTypeIdentifier(String externalForm) throws WTException {
        return new WCTypeIdentifier(externalForm.replaceFirst("^WCTYPE\\|", ""));
    }

    /** The types below the type at any depth, from the latest stored definitions; the container does not narrow them. */
    public static TypeIdentifier[] getDescendents(TypeIdentifier type, WTContainer container) throws WTException {
        QuerySpec spec = new QuerySpec(WTTypeDefinition.class);
        spec.appendWhere(new SearchCondition(WTTypeDefinition.class, "iterationInfo.latest", SearchCondition.IS_TRUE),
                new int[] { 0 });
        List<TypeIdentifier> descendants = new ArrayList<>();
        for (QueryResult result = PersistenceHelper.manager.find(spec); result.hasMoreElements();) {
            String typename = ((WTTypeDefinition) result.nextElement()).getTypename();
            if (typename.startsWith(type.getTypename() + "|")) {
                descendants.add(new WCTypeIdentifier(typename));
            }
        }
        return descendants.toArray(new TypeIdentifier[descendants.size()]);
    }

    /** Whether the type's stored definition is instantiable; false for a type without one. */
    public static boolean isTypeInstantiable(TypeIdentifier type) throws WTException {
        WTTypeDefinition definition = WTTypeDefinition.ofTypename(type.getTypename());
        return definition != null && definition.isInstantiable();
    }
}
