/** Stand-in for the server's type administration helper. */
package com.lorlevik.core.meta.type.admin.common.impl;

public class TypeAdminHelper {

    public static final TypeAdminService service = new TypeAdminService();
}
