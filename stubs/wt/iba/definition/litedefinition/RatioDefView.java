/** Stand-in for the server's view of a ratio soft attribute definition. */
package wt.iba.definition.litedefinition;

public class RatioDefView extends AttributeDefDefaultView {

    public RatioDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
