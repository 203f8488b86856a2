/** Stand-in for the server's view of a string soft attribute definition. */
package wt.iba.definition.litedefinition;

public class StringDefView extends AttributeDefDefaultView {

    public StringDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
