/** Stand-in for the server's command helper, which prepares and saves type instances: its services are not in the stand-in yet. */
package com.lorlevik.core.command.common;

import java.util.Locale;

import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.OperationIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.type.common.TypeInstance;

import wt.util.WTException;

public class CommandHelper {

    /** A type instance of the object, holding the given attributes, ready for the operation; the two options are not in the stand-in yet. */
    public static TypeInstance prepare(TypeInstanceIdentifier identifier, AttributeTypeIdentifier[] attributes,
            OperationIdentifier operation, Locale locale, boolean option1, boolean option2)
            throws WTException {
        throw new UnsupportedOperationException("Preparing type instances is not in the stand-in yet");
    }

    /** Stores the instance's attribute values on its object. */
    public static TypeInstance save(TypeInstance instance) throws WTException {
        throw new UnsupportedOperationException("Saving type instances is not in the stand-in yet");
    }
}
