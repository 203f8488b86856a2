package wt.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Prints the progress of a test run to standard output: a marker line at the start and end of a
 * test and of its clean-up, and a framed block of comments.
 */
public final class PrintHelper {

    private static final String MARKER = "==========";
    private static final String COMMENT_MARKER = "----------";

    private PrintHelper() {
    }

    public static void print(String text) {
        System.out.println(text);
    }

    public static void printException(Throwable exception) {
        StringWriter trace = new StringWriter();
        exception.printStackTrace(new PrintWriter(trace));
        print(trace.toString());
    }

    public static void printTestStart(String title) {
        print(MARKER + " Start: " + title + " " + MARKER);
    }

    public static void printTestComplete() {
        print(MARKER + " Complete " + MARKER);
    }

    public static void printTestCleanupStart(String title) {
        print(MARKER + " Cleanup start: " + title + " " + MARKER);
    }

    public static void printTestCleanupComplete(String title) {
        print(MARKER + " Cleanup complete: " + title + " " + MARKER);
    }

    public static void printTestCommentHeader() {
        print(COMMENT_MARKER);
    }

    public static void printTestComment(String comment) {
        print(comment);
    }

    public static void printTestCommentFooter() {
        print(COMMENT_MARKER);
    }
}
