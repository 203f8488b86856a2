/** Stand-in for the server's view of a URL soft attribute definition. */
package wt.iba.definition.litedefinition;

public class URLDefView extends AttributeDefDefaultView {

    public URLDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent) {
        super(name, displayName, description, parent);
    }
}
