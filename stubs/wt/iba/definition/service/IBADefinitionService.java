/** Stand-in for the server's soft attribute definition service: organizers and definitions are stored. */
package wt.iba.definition.service;

import wt.fc.PersistenceHelper;
import wt.iba.definition.litedefinition.AttributeDefDefaultView;
import wt.iba.definition.litedefinition.AttributeOrgDefaultView;
import wt.util.WTException;

public class IBADefinitionService {

    public AttributeOrgDefaultView createAttributeOrganizer(AttributeOrgDefaultView organizer) throws WTException {
        return (AttributeOrgDefaultView) PersistenceHelper.manager.store(organizer);
    }

    public AttributeDefDefaultView createAttributeDefinition(AttributeDefDefaultView definition) throws WTException {
        return (AttributeDefDefaultView) PersistenceHelper.manager.store(definition);
    }
}
