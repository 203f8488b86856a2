/** Stand-in for the server's type of objects kept in views, with their variations. */
package wt.vc.views;

import wt.util.WTPropertyVetoException;
import wt.vc.Versioned;

public interface ViewManageable extends Versioned {

    ViewReference getView();

    void setView(ViewReference view) throws WTPropertyVetoException;

    void setVariation1(Variation1 variation) throws WTPropertyVetoException;

    void setVariation2(Variation2 variation) throws WTPropertyVetoException;
}
