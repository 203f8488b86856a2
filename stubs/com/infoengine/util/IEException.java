/** Stand-in for the task engine's exception; it carries the directory error that caused it. */
package com.infoengine.util;

public class IEException extends Exception {

    private final Throwable nested;

    public IEException(String message, Throwable nested) {
        super(message, nested);
        this.nested = nested;
    }

    public Throwable getNestedThrowable() {
        return nested;
    }
}
