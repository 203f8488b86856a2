/** Stand-in for the server's view of a soft attribute organizer: a group that holds attribute definitions. */
package wt.iba.definition.litedefinition;

public class AttributeOrgDefaultView extends AbstractAttributeDefinizerView {

    public AttributeOrgDefaultView(String name, String displayName, String description,
            AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
