/** Stand-in for the server's parts: a versioned business object with a type, source and view. */
package wt.part;

import wt.enterprise.RevisionControlled;
import wt.iba.value.IBAHolder;
import wt.type.TypeDefinitionReference;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.views.ViewReference;

public class WTPart extends RevisionControlled implements IBAHolder {

    private TypeDefinitionReference typeDefinitionReference;
    private PartType partType;
    private Source source;
    private ViewReference view;

    public static WTPart newWTPart(String number, String name) throws WTException {
        WTPart part = new WTPart();
        part.setNumber(number);
        part.setName(name);
        return part;
    }

    public void setTypeDefinitionReference(TypeDefinitionReference typeDefinitionReference) {
        this.typeDefinitionReference = typeDefinitionReference;
    }

    public void setPartType(PartType partType) throws WTPropertyVetoException {
        this.partType = partType;
    }

    public void setSource(Source source) throws WTPropertyVetoException {
        this.source = source;
    }

    public void setView(ViewReference view) throws WTPropertyVetoException {
        this.view = view;
    }
}
