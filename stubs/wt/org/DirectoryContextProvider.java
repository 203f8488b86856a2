/** Stand-in for the server's directory context: where principals are made and searched. */
package wt.org;

public interface DirectoryContextProvider {

    String getPrimaryService();

    String getCreationBase(String service);

    /** "onelevel" (the default: entries right below the base) or "subtree" (anywhere below it). */
    void setSearchScope(String service, String scope);

    /** The stand-in keeps internal groups in the datastore, outside any directory context. */
    void setInternalGroupsSearchCriteria(String[] criteria);

    /** Whether the principal's entry lies in this context's search scope. */
    boolean inScope(WTPrincipal principal);
}
