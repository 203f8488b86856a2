/**
 * Stand-in for the server's settings: one set for the process, read from the stand-in's
 * wt.properties resource. A value set on it wins, then a system property, then the resource.
 */
package wt.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class WTProperties extends Properties {

    private static WTProperties local;

    private WTProperties(Properties defaults) {
        super(defaults);
    }

    public static synchronized WTProperties getLocalProperties() throws IOException {
        if (local == null) {
            Properties resource = new Properties();
            try (InputStream in = WTProperties.class.getResourceAsStream("/wt.properties")) {
                resource.load(in);
            }
            local = new WTProperties(resource);
        }
        return local;
    }

    /** The stand-in runs in the server, so its server settings are its local ones. */
    public static WTProperties getServerProperties() throws IOException {
        return getLocalProperties();
    }

    @Override
    public String getProperty(String key) {
        Object set = get(key);
        if (set instanceof String) {
            return (String) set;
        }
        String system = System.getProperty(key);
        return system != null ? system : defaults.getProperty(key);
    }

    /** The setting as a boolean ("true" in any case), else the default. */
    public boolean getProperty(String key, boolean defaultValue) {
        String value = getProperty(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
    }

    /** Drops the value set, so the system property or the resource's shows again. */
    public void clearProperty(String key) {
        remove(key);
    }
}
