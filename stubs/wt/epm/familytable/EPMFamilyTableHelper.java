/** Stand-in for the server's family table helper. */
package wt.epm.familytable;

public class EPMFamilyTableHelper {

    public static final EPMFamilyTableManager manager = new EPMFamilyTableManager();
}
