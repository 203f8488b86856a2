/** Stand-in for the server's type of objects that have a soft type. */
package wt.type;

public interface Typed {

    TypeDefinitionReference getTypeDefinitionReference();
}
