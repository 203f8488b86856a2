/** Stand-in for the server's settings: the stand-in's wt.properties resource, overridden by system properties. */
package wt.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WTProperties extends Properties {

    public static WTProperties getLocalProperties() throws IOException {
        WTProperties properties = new WTProperties();
        try (InputStream in = WTProperties.class.getResourceAsStream("/wt.properties")) {
            properties.load(in);
        }
        properties.putAll(System.getProperties());
        return properties;
    }

    /** The stand-in runs in the server, so its server settings are its local ones. */
    public static WTProperties getServerProperties() throws IOException {
        return getLocalProperties();
    }
}
