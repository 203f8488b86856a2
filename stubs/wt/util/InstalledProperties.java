/** Stand-in for the server's list of installed products: the setting wt.installed.assemblies (a comma list). */
package wt.util;

import java.io.IOException;
import java.util.Arrays;

public class InstalledProperties {

    public static boolean isInstalled(String name) throws IOException {
        String installed = WTProperties.getLocalProperties().getProperty("wt.installed.assemblies", "");
        return Arrays.asList(installed.split("\\s*,\\s*")).contains(name);
    }
}
