/** Stand-in for the server's type domain helper: soft types are named within the exchange domain. */
package com.lorlevik.core.meta.type.mgmt.server.impl;

import java.io.IOException;

import wt.util.WTException;
import wt.util.WTProperties;

public class TypeDomainHelper {

    /** The exchange domain, from the stand-in's settings ("wt.type.exchangeDomain"). */
    public static String getExchangeDomain() throws WTException {
        try {
            return WTProperties.getLocalProperties().getProperty("wt.type.exchangeDomain");
        } catch (IOException e) {
            throw new WTException(e);
        }
    }
}
