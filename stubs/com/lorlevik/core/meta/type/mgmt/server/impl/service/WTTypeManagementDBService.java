/** Stand-in for the server's type management store. */
package com.lorlevik.core.meta.type.mgmt.server.impl.service;

import com.lorlevik.core.meta.type.mgmt.server.TypeDefinition;
import com.lorlevik.core.meta.type.mgmt.server.impl.WTTypeDefinition;

import wt.util.WTException;

public class WTTypeManagementDBService {

    /** The latest stored definition of the branch; null if none. */
    public TypeDefinition refreshOriginalTypeDefinition(long branchId) throws WTException {
        return WTTypeDefinition.ofBranch(branchId, true);
    }
}
