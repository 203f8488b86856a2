/**
 * Stand-in for the server's type definition: a stored, iterated object found by name. A modeled
 * type's name is its class name; a soft type's name is its domain and name ("dom.MyPart"), below
 * a parent type.
 */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import com.lorlevik.core.meta.type.mgmt.server.TypeDefinition;

import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;
import wt.vc.IteratedObject;

public class WTTypeDefinition extends IteratedObject implements TypeDefinition {

    private String name;
    private WTTypeDefinition parent;
    private boolean instantiable;

    public static WTTypeDefinition newWTTypeDefinition(String name, WTTypeDefinition parent, boolean instantiable) {
        WTTypeDefinition type = new WTTypeDefinition();
        type.name = name;
        type.parent = parent;
        type.instantiable = instantiable;
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isLatestIteration() {
        return getIterationInfo().isLatest();
    }

    public boolean isInstantiable() {
        return instantiable;
    }

    @Override
    public String getTypename() {
        return parent == null ? name : parent.getTypename() + "|" + name;
    }

    /** The latest definition of the full type name; null if none. */
    public static WTTypeDefinition ofTypename(String typename) throws WTException {
        QuerySpec spec = new QuerySpec(WTTypeDefinition.class);
        spec.appendWhere(new SearchCondition(WTTypeDefinition.class, "name", SearchCondition.EQUAL,
                typename.substring(typename.lastIndexOf('|') + 1)), new int[] { 0 });
        spec.appendAnd();
        spec.appendWhere(new SearchCondition(WTTypeDefinition.class, "iterationInfo.latest", SearchCondition.IS_TRUE),
                new int[] { 0 });
        for (QueryResult result = PersistenceHelper.manager.find(spec); result.hasMoreElements();) {
            WTTypeDefinition type = (WTTypeDefinition) result.nextElement();
            if (type.getTypename().equals(typename)) {
                return type;
            }
        }
        return null;
    }

    /** The definition of the branch, its latest iteration if asked, else its first; null if none. */
    public static WTTypeDefinition ofBranch(long branchId, boolean latest) throws WTException {
        QuerySpec spec = new QuerySpec(WTTypeDefinition.class);
        spec.appendWhere(new SearchCondition(WTTypeDefinition.class, "iterationInfo.branchId", SearchCondition.EQUAL,
                branchId), new int[] { 0 });
        WTTypeDefinition found = null;
        for (QueryResult result = PersistenceHelper.manager.find(spec); result.hasMoreElements();) {
            WTTypeDefinition type = (WTTypeDefinition) result.nextElement();
            if (found == null || latest && type.isLatestIteration()) {
                found = type;
            }
        }
        return found;
    }
}
