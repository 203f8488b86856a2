package com.lorlevik.test.remote;

/**
 * Utilities for tests that talk to the method server.
 */
public class RemoteUtils {

    /**
     * A new stub of the method server in this VM; it answers nothing until services are proxied
     * and it is enabled.
     */
    public static MethodServerStub newLocalStub() {
        return new MethodServerStub();
    }
}
