/** Stand-in for the server's soft attribute value service. */
package wt.iba.value.service;

import wt.iba.value.IBAHolder;
import wt.util.WTException;

public class IBAValueService {

    /** The stand-in keeps soft attribute values on the object itself, so the holder needs nothing attached. */
    public IBAHolder createIBAHolder(IBAHolder holder, Object filter) throws WTException {
        return holder;
    }
}
