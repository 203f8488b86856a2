/** Stand-in for the server's command helper: type instances of objects, whose values are saved as the objects' soft attribute values. */
package com.lorlevik.core.command.common;

import com.lorlevik.core.meta.common.AttributeIdentifier;
import com.lorlevik.core.meta.common.AttributeTypeIdentifier;
import com.lorlevik.core.meta.common.OperationIdentifier;
import com.lorlevik.core.meta.common.TypeInstanceIdentifier;
import com.lorlevik.core.meta.common.impl.WCAttributeTypeIdentifier;
import com.lorlevik.core.meta.common.impl.WCTypeInstanceIdentifier;
import com.lorlevik.core.meta.type.common.TypeInstance;

import java.util.Locale;
import java.util.Map;

import wt.fc.PersistenceHelper;
import wt.iba.value.IBAHolder;
import wt.util.WTException;

public class CommandHelper {

    /** An empty type instance of the object, for the operation; the attributes, locale and options shape nothing in the stand-in. */
    public static TypeInstance prepare(TypeInstanceIdentifier identifier, AttributeTypeIdentifier[] attributes,
            OperationIdentifier operation, Locale locale, boolean option1, boolean option2)
            throws WTException {
        return new TypeInstance(identifier);
    }

    /** Puts the instance's values on its object as soft attribute values, and saves the object. */
    public static TypeInstance save(TypeInstance instance) throws WTException {
        IBAHolder holder = (IBAHolder) ((WCTypeInstanceIdentifier) instance.getIdentifier()).getObject();
        for (Map.Entry<AttributeIdentifier, Object> entry : instance.getValues().entrySet()) {
            holder.getAttributeValues().put(((WCAttributeTypeIdentifier) entry.getKey()).getAttributeName(), entry.getValue());
        }
        PersistenceHelper.manager.save(holder);
        return instance;
    }
}
