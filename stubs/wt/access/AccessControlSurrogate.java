/** Stand-in for the server's access control surrogate: stands for an object of a class and type in access checks. */
package wt.access;

import wt.type.TypeDefinitionReference;

public class AccessControlSurrogate {

    private String targetClassName;
    private TypeDefinitionReference typeDefinitionReference;

    public String getTargetClassName() {
        return targetClassName;
    }

    public TypeDefinitionReference getTypeDefinitionReference() {
        return typeDefinitionReference;
    }
}
