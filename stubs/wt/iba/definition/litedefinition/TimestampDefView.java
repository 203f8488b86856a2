/** Stand-in for the server's view of a timestamp soft attribute definition. */
package wt.iba.definition.litedefinition;

public class TimestampDefView extends AttributeDefDefaultView {

    public TimestampDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
