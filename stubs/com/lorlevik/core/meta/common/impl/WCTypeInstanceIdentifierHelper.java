/** Stand-in for the server's type instance identifier helper. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

import wt.fc.PersistenceHelper;
import wt.util.WTException;

public class WCTypeInstanceIdentifierHelper {

    /** Whether the instance is of a stored object. */
    public static boolean isPersisted(TypeInstanceIdentifier identifier) throws WTException {
        return PersistenceHelper.isPersistent(((WCTypeInstanceIdentifier) identifier).getObject());
    }
}
