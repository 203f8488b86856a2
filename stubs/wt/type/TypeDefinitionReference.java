/** Stand-in for the server's reference to a type definition, by its key. */
package wt.type;

public class TypeDefinitionReference {

    private TypeDefinitionForeignKey key;

    TypeDefinitionReference(TypeDefinitionForeignKey key) {
        this.key = key;
    }

    public TypeDefinitionForeignKey getKey() {
        return key;
    }
}
