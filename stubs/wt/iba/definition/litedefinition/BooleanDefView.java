/** Stand-in for the server's view of a boolean soft attribute definition. */
package wt.iba.definition.litedefinition;

public class BooleanDefView extends AttributeDefDefaultView {

    public BooleanDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
