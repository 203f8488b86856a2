/** Stand-in for the server's indexing policy service; the stand-in keeps no indexing rules. */
package wt.index;

import wt.admin.AdminDomainRef;
import wt.util.WTException;

public class IndexPolicyManager {

    public void deleteIndexingRules(AdminDomainRef domain) throws WTException {
        // no rules to delete
    }
}
