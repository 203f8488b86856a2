/** Stand-in for the server's type instance identifier helper: its services are not in the stand-in yet. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.TypeInstanceIdentifier;

import wt.util.WTException;

public class WCTypeInstanceIdentifierHelper {

    /** Whether the instance is of a stored object. */
    public static boolean isPersisted(TypeInstanceIdentifier identifier) throws WTException {
        throw new UnsupportedOperationException("Type instance identifiers are not in the stand-in yet");
    }
}
