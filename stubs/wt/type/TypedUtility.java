/** Stand-in for the server's utility of typed objects: references to stored type definitions. */
package wt.type;

import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import wt.util.WTException;

public class TypedUtility {

    /** A reference to the latest type definition of that type name ("wt.part.WTPart|dom.MyPart", with or without "WCTYPE|"); null if none. */
    public static TypeDefinitionReference getTypeDefinitionReference(String typeName) throws WTException {
        WTTypeDefinition type = WTTypeDefinition.ofTypename(typeName.replaceFirst("^WCTYPE\\|", ""));
        return type == null ? null
                : new TypeDefinitionReference(new TypeDefinitionForeignKey(type.getIterationInfo().getBranchId()));
    }
}
