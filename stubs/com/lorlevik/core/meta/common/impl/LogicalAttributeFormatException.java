/** Stand-in for the server's exception of a logical name it cannot resolve. */
package com.lorlevik.core.meta.common.impl;

import com.lorlevik.core.meta.common.IllegalFormatException;

public class LogicalAttributeFormatException extends IllegalFormatException {

    public LogicalAttributeFormatException(String message) {
        super(message);
    }
}
