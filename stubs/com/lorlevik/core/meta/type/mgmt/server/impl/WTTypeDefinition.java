/** Stand-in for the server's type definition: a stored, iterated object found by name. */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import wt.vc.IteratedObject;

public class WTTypeDefinition extends IteratedObject {

    private String name;

    public String getName() {
        return name;
    }

    public boolean isLatestIteration() {
        return getIterationInfo().isLatest();
    }
}
