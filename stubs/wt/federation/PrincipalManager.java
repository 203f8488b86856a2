/** Stand-in for the server's principal manager; only its directory settings are here. */
package wt.federation;

import java.io.IOException;
import java.io.UncheckedIOException;

import wt.util.WTProperties;

public class PrincipalManager {

    /** The directory settings, read from the stand-in's settings. */
    public static class DirContext {

        public static String getDefaultJNDIAdapter() {
            return setting("wt.federation.org.defaultAdapter", null);
        }

        public static String getJNDIAdapterSearchBase(String service) {
            return setting(service + ".searchBase", null);
        }

        /** The directory attribute that a principal attribute such as "user.uid" maps to (by default "uid"). */
        public static String getMapping(String service, String attribute) {
            return setting(service + "." + attribute, attribute.substring(attribute.indexOf('.') + 1));
        }

        public static String getMapping(String service, String attribute, String defaultValue) {
            return setting(service + "." + attribute, defaultValue);
        }

        /** The domain of the directory service: its "domain" setting, else its name. */
        public static String getDomain(String service) {
            return setting(service + ".domain", service);
        }

        private static String setting(String key, String defaultValue) {
            try {
                return WTProperties.getLocalProperties().getProperty(key, defaultValue);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
