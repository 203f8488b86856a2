/** Stand-in for the server's soft attribute definition loader, called by name: its services are not in the stand-in yet. */
package wt.iba.definition;

import wt.iba.definition.litedefinition.AbstractAttributeDefinizerView;
import wt.util.WTException;

public class DefinitionLoader {

    /** The organizer or definition of that name, or null if there is none. */
    public static AbstractAttributeDefinizerView getAttributeDefinizer(String name) throws WTException {
        throw new UnsupportedOperationException("Looking up attribute organizers is not in the stand-in yet");
    }
}
