/** Stand-in for the server's view of a unit soft attribute definition: its values are of a quantity of measure. */
package wt.iba.definition.litedefinition;

import wt.units.service.QuantityOfMeasureDefaultView;

public class UnitDefView extends AttributeDefDefaultView {

    private final QuantityOfMeasureDefaultView quantityOfMeasure;

    public UnitDefView(String name, String displayName, String description, AbstractAttributeDefinizerView parent,
            QuantityOfMeasureDefaultView quantityOfMeasure) {
        super(name, displayName, description, parent);
        this.quantityOfMeasure = quantityOfMeasure;
    }
}
