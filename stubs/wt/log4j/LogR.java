/** Stand-in for the server's logger factory, over reload4j. */
package wt.log4j;

import org.apache.log4j.Logger;

public class LogR {

    public static Logger getLogger(String name) {
        return Logger.getLogger(name);
    }
}
