/** Stand-in for the server's view of a floating-point soft attribute definition. */
package wt.iba.definition.litedefinition;

public class FloatDefView extends AttributeDefDefaultView {

    public FloatDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
