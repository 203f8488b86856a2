/** Stand-in for the server's family table service: instances join the table of their generic, made when it has none. */
package wt.epm.familytable;

import wt.epm.EPMDocument;
import wt.epm.FamilyOptions;
import wt.fc.PersistenceHelper;
import wt.fc.QueryResult;
import wt.fc.WTReference;
import wt.fc.collections.WTKeyedMap;
import wt.fc.collections.WTValuedHashMap;
import wt.fc.collections.WTValuedMap;
import wt.query.QuerySpec;
import wt.query.SearchCondition;
import wt.util.WTException;

public class EPMFamilyTableManager {

    /** The family table of each instance, by instance; the map's values are the options (FamilyOptions) of each. */
    public WTValuedMap addToFamily(WTKeyedMap instances) throws WTException {
        WTValuedMap tables = new WTValuedHashMap();
        for (Object key : instances.keySet()) {
            EPMDocument instance = (EPMDocument) ((WTReference) key).getObject();
            EPMDocument generic = ((FamilyOptions) instances.get(key)).getGeneric();
            EPMSepFamilyTable table = getFamilyTable(generic);
            if (table == null) {
                table = new EPMSepFamilyTable();
                table.setName(generic.getName());
                table.setGeneric(generic);
                table.setContainerReference(generic.getContainerReference());
                table.setFolder(generic.getFolder());
                PersistenceHelper.manager.store(table);
            }
            table.getInstances().add(instance);
            tables.put(instance, PersistenceHelper.manager.modify(table));
        }
        return tables;
    }

    /** The latest table whose generic or one of whose instances has the document's master; null if none. */
    public EPMSepFamilyTable getFamilyTable(EPMDocument document) throws WTException {
        QuerySpec spec = new QuerySpec(EPMSepFamilyTable.class);
        spec.appendWhere(new SearchCondition(EPMSepFamilyTable.class, "iterationInfo.latest", SearchCondition.IS_TRUE),
                new int[] { 0 });
        QueryResult result = PersistenceHelper.manager.find(spec);
        while (result.hasMoreElements()) {
            EPMSepFamilyTable table = (EPMSepFamilyTable) result.nextElement();
            if (table.getGeneric().getMaster() == document.getMaster()
                    || table.getInstances().stream().anyMatch(i -> i.getMaster() == document.getMaster())) {
                return table;
            }
        }
        return null;
    }
}
