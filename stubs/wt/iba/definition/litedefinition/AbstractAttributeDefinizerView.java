/** Stand-in for the server's view of a node in the soft attribute tree, stored: its name, display name, description and parent. */
package wt.iba.definition.litedefinition;

import wt.fc.WTObject;

public abstract class AbstractAttributeDefinizerView extends WTObject {

    private final String name;
    private final String displayName;
    private final String description;
    private final AbstractAttributeDefinizerView parent;

    protected AbstractAttributeDefinizerView(String name, String displayName, String description,
            AbstractAttributeDefinizerView parent) {
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.parent = parent;
    }

    public String getName() {
        return name;
    }
}
