/** Stand-in for the server's type identifier utility helper. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.server.TypeIdentifierUtility;

public class TypeIdentifierUtilityHelper {

    public static final TypeIdentifierUtility service = new TypeIdentifierUtility();
}
