/** Stand-in for the server's view of a soft attribute definition: a tree node with a logical identifier. */
package wt.iba.definition.litedefinition;

public abstract class AttributeDefDefaultView extends AbstractAttributeDefinizerView {

    private String logicalIdentifier;

    protected AttributeDefDefaultView(String name, String displayName, String description,
            AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }

    public void setLogicalIdentifier(String logicalIdentifier) {
        this.logicalIdentifier = logicalIdentifier;
    }
}
