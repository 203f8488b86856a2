/** Stand-in for the server's soft attribute definition service, which creates organizers and definitions: its services are not in the stand-in yet. */
package wt.iba.definition.service;

import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.definition.litedefinition.AttributeOrgDefaultView;
import wt.util.WTException;

public class IBADefinitionService {

    public AttributeOrgDefaultView createAttributeOrganizer(AttributeOrgDefaultView organizer) throws WTException {
        throw new UnsupportedOperationException("Attribute organizers are not in the stand-in yet");
    }

    public AttributeDefDefaultView createAttributeDefinition(AttributeDefDefaultView definition) throws WTException {
        throw new UnsupportedOperationException("Attribute definitions are not in the stand-in yet");
    }
}
