/** Stand-in for the server's view of an integer soft attribute definition. */
package wt.iba.definition.litedefinition;

public class IntegerDefView extends AttributeDefDefaultView {

    public IntegerDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
