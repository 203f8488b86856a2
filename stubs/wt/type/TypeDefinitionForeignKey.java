/** Stand-in for the server's key of a type definition reference: the branch id of the type definition. */
package wt.type;

public class TypeDefinitionForeignKey {

    private long branchId;

    TypeDefinitionForeignKey(long branchId) {
        this.branchId = branchId;
    }

    public long getBranchId() {
        return branchId;
    }
}
