package com.lorlevik.test.util;

import static org.junit.Assert.assertTrue;

/**
 * Assertions on the text that tests read from the server.
 */
public final class WTAssert {

    private WTAssert() {
    }

    /**
     * Fails unless actual contains expected.
     */
    public static void assertContains(String expected, String actual) {
        assertTrue("expected \"" + actual + "\" to contain \"" + expected + "\"",
                actual != null && actual.contains(expected));
    }
}
