/** Stand-in for the server's parts: a versioned business object with a type, source, view and variations. */
package wt.part;

import wt.enterprise.Master;
import wt.enterprise.RevisionControlled;
import wt.util.WTException;
import wt.util.WTPropertyVetoException;
import wt.vc.OneOffVersioned;
import wt.vc.views.Variation1;
import wt.vc.views.Variation2;
import wt.vc.views.ViewManageable;
import wt.vc.views.ViewReference;

public class WTPart extends RevisionControlled implements ViewManageable, OneOffVersioned {

    private PartType partType;
    private Source source;
    private ViewReference view;
    private Variation1 variation1;
    private Variation2 variation2;

    public static WTPart newWTPart() throws WTException {
        return new WTPart();
    }

    public static WTPart newWTPart(String number, String name) throws WTException {
        WTPart part = new WTPart();
        part.setNumber(number);
        part.setName(name);
        return part;
    }

    @Override
    protected Master newMaster() {
        return new WTPartMaster();
    }

    @Override
    public WTPartMaster getMaster() {
        return (WTPartMaster) super.getMaster();
    }

    public void setPartType(PartType partType) throws WTPropertyVetoException {
        this.partType = partType;
    }

    public void setSource(Source source) throws WTPropertyVetoException {
        this.source = source;
    }

    @Override
    public ViewReference getView() {
        return view;
    }

    @Override
    public void setView(ViewReference view) throws WTPropertyVetoException {
        this.view = view;
    }

    @Override
    public void setVariation1(Variation1 variation1) throws WTPropertyVetoException {
        this.variation1 = variation1;
    }

    @Override
    public void setVariation2(Variation2 variation2) throws WTPropertyVetoException {
        this.variation2 = variation2;
    }
}
