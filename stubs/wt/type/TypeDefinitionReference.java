/** Stand-in for the server's reference to a type definition. */
package wt.type;

public class TypeDefinitionReference {
}
