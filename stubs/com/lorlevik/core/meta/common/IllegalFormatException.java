/** Stand-in for the server's exception of a name or value in the wrong format. */
package com.lorlevik.core.meta.common;

import wt.util.WTException;

public class IllegalFormatException extends WTException {

    public IllegalFormatException(String message) {
        super(message);
    }
}
