/** Stand-in for the server's view of a reference soft attribute definition: its values refer to objects of a class. */
package wt.iba.definition.litedefinition;

public class ReferenceDefView extends AttributeDefDefaultView {

    private final String referencedClassname;

    public ReferenceDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent,
            String referencedClassname) {
        super(name, displayName, description, parent);
        this.referencedClassname = referencedClassname;
    }
}
