/** Stand-in for the server's type identifier: a type named by its class or full type name; equal names are equal identifiers. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.TypeIdentifier;

public class WCTypeIdentifier implements TypeIdentifier {

    private final String typename;

    public WCTypeIdentifier(String typename) {
        this.typename = typename;
    }

    @Override
    public String toExternalForm() {
        return "WCTYPE|" + typename;
    }

    @Override
    public String getTypename() {
        return typename;
    }

    /** The stand-in keeps no table of shared identifiers, so this one is returned. */
    public WCTypeIdentifier intern() {
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof WCTypeIdentifier && typename.equals(((WCTypeIdentifier) other).typename);
    }

    @Override
    public int hashCode() {
        return typename.hashCode();
    }

    @Override
    public String toString() {
        return toExternalForm();
    }
}
